package com.ixtenix.inventory.navidad.o7.config

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Ad adapter types.
 */
@JsonClass(generateAdapter = false)
@Keep
enum class AdAdapterType(val systemName: String) {

    REWARDED_INTERSTITIAL("rewarded-interstitial");

    /**
     * Unlike AdDisplayStrategies, this matches systemName, so "REWARDED-INTERSTITIAL" matches and
     * "REWARDED_INTERSTITIAL" does not.
     */
    companion object {
        /**
         * Return [AdAdapterType] corresponding to the passed [systemNameValue].
         *
         * @param systemNameValue The matched systemNameValue.
         * @return The corresponding [AdAdapterType]
         */
        fun fromString(systemNameValue: String? = null): AdAdapterType? {
            // Returns null for null or unrecognised input instead of throwing.
            return values().firstOrNull { it.systemName.equals(systemNameValue, ignoreCase = true) }
        }
    }
}
