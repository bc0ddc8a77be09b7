/*
 * Describes one ad unit parsed by Moshi: named selector configurations, a display strategy, a
 * name, a retry interval and a label flag. Each of these has a default for when its key is absent.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.ixtenix.inventory.api.core.AdUnits
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Collections
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

@JsonClass(generateAdapter = true)
data class AdUnit(
    @Json(name = "")
    val adSelectorConfigs: Map<String, AdSelectorConfig> = Collections.emptyMap(),
    @Json(name = "dS")
    val displayStrategy: DisplayStrategy = DisplayStrategy(),
    @Json(name = "i")
    val displayName: String = "",
    @Json(name = "")
    val retryLoadInterval: Duration? = 2.minutes,
    @Json(name = "dAL")
    val disabledAdLabel: Boolean? = false,
) {
    /** How long a unit waits before it selects again after a failed load. */
    val refreshInterval: Duration? get() = retryLoadInterval

    /**
     * Recomputed from displayName through AdUnits.fromName on every access, never stored.
     */
    val type: AdUnits
        get() = AdUnits.fromName(displayName)
}
