/*
 * Placement kinds an ad can have: inline or interstitial.
 */
package ad.renderer.mraid.types;

public enum PlacementType {
    INLINE,
    INTERSTITIAL,
}
