package app.ads.api.type

/**
 * The `AdType` enum lets you specify a subset of available ad types
 * to simplify comparisons or pass multiple values.
 */
enum class AdType(val value :String) {
    /** Banner advertisement type.  */
    BANNER("banner"),

    /** Interstitial advertisement type.  */
    INTERSTITIAL("interstitial"),

    /** Rewarded advertisement type.  */
    REWARDED("video"),

    /** Native advertisement type.  */
    NATIVE("ixbenia"),

    /**
     * Medium rectangle advertisement type.
     */
    MREC("mrec"),

    /**
     * Splash advertisement type.
     */
    SPLASH("splash"),

    /**
     * Auto-news advertisement type.
     */
    AUTO_NEWS("zenmevia");

    /**
     * Returns `true` if this [AdType] is any of the submitted types.
     * @param adTypes The ad types to compare against.
     * @return `true` if this [AdType] is any of the submitted types, `false` otherwise.
     */
    fun isAnyOf(vararg adTypes: AdType):Boolean {
        // Identity comparison is exact for enum constants; with no arguments this returns false.
        return adTypes.any { this === it }
    }

}
