/*
 * Two ad placement kinds, with no behavior attached.
 */
package ads.mraid.enums;

public enum PlacementType {
	INLINE,
	INTERSTITIAL
}
