package com.ixtenix.inventory.navidad.core.display

import androidx.annotation.Keep

/**
 * Available strategies for displaying ads.
 */
@Keep
enum class AdDisplayStrategies(val id: String) {
    /**
     * Display the ad with the best rank.
     */
    BEST_RANK("best-rank");

    /**
     * Matching uses the constant name, not [id]: "BEST_RANK" or "best_rank" match, while
     * "best-rank" does not.
     */
    companion object {
        /**
         * Return [AdDisplayStrategies] corresponding to the passed [value].
         *
         * @param value The matched value.
         * @return The corresponding [AdDisplayStrategies]
         */
        /** The strategy whose constant name or id is [value] (case ignored), or null. */
        fun fromValue(value: String?): AdDisplayStrategies? =
            values().firstOrNull { it.name.equals(value, ignoreCase = true) || it.id.equals(value, ignoreCase = true) }

        fun fromName(value: String?): AdDisplayStrategies? = fromValue(value)

        fun fromId(value: String?): AdDisplayStrategies? = fromValue(value)

        fun fromString(value: String): AdDisplayStrategies {
            // first() throws NoSuchElementException when no constant matches.
            return values().first { it.name.equals(value, ignoreCase = true) }
        }
    }
}
