/*
 * MiniGameOffer subclass that adds nothing, so it differs only by its runtime type.
 */
package ixbenia.model;

public class PlayableMiniGameOffer extends MiniGameOffer {
}
