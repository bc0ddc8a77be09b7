package app.ads.type

enum class AdType(@JvmField val label: String) {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    /**
     * Labels don't always match names: REWARDED is video, and NATIVE is ixbenia.
     */
    REWARDED("video"),
    NATIVE("ixbenia"),
    MREC("mrec"),
    SPLASH("splash"),
    AUTO_NEWS("zenmevia"),
    ;

    /**
     * Returns false when called with no arguments.
     */
    fun matchesAny(vararg adTypes: AdType) = adTypes.any { this == it }

    /** The label under the name the ad config's readers use. */
    val typeName: String get() = label
}
