/*
 * Optional MRAID features, listed as plain constants with no data.
 */
package ad.renderer.mraid.types;

public enum SupportedFeature {

    TEL,

    SMS,

    CALENDAR,

    STORE_PICTURE,

    INLINE_VIDEO,

}
