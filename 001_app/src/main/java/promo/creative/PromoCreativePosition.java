/*
 * Enumerates the three positions a creative stores for its images.
 */
package promo.creative;

public enum PromoCreativePosition {
	TOP,
	CENTER,
	BOTTOM;

}
