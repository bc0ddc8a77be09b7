package com.ixtenix.inventory.api.core

import app.ads.type.AdType

/**
 * The ad units of the ads SDK. The order is the one AdFormat.fromAdUnits reads by ordinal; [id] is
 * the unit's name in the ad config ("i" of a config ad unit) and in ad events.
 */
enum class AdUnits(val id: String, val type: AdType) {
    DEFAULT_BANNER("default-banner", AdType.BANNER),
    DEFAULT_INTERSTITIAL("default-interstitial", AdType.INTERSTITIAL),
    DEFAULT_REWARDED("default-rewarded", AdType.REWARDED),
    DEFAULT_NATIVE("default-native", AdType.NATIVE),
    DEFAULT_SPLASH("default-splash", AdType.SPLASH),
    DEFAULT_AUTO_NEWS("default-auto-news", AdType.AUTO_NEWS),
    TTFTV_BANNER("ttftv-banner", AdType.BANNER),
    TTFTV_INLINE_BANNER("ttftv-inline-banner", AdType.BANNER),
    ADJUSTABLE_BANNER("adjustable-banner", AdType.BANNER),
    TTFTV_INTERSTITIAL("ttftv-interstitial", AdType.INTERSTITIAL),
    TTFTV_MREC("ttftv-mrec", AdType.MREC);

    val systemName: String get() = id

    companion object {
        /** The unit whose [id] is [name] (case ignored); a name no unit has throws. */
        @JvmStatic
        fun fromName(name: String?): AdUnits =
            values().firstOrNull { it.id.equals(name, ignoreCase = true) }
                ?: throw IllegalArgumentException("Unknown ad unit $name")

        /** The unit whose [id] or constant name is [value]. */
        @JvmStatic
        fun fromValue(value: String?): AdUnits =
            values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: fromName(value)
    }
}
