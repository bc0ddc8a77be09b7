/*
 * Holds the ad units, the event tracking ids and the config refresh and retry intervals. They
 * default to no units, no ids, one hour and one minute. The three getters below return the same
 * values under the names their readers use.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

@JsonClass(generateAdapter = true)
data class NavidadInventoryConfig(
    @Json(name = "aUs") val configAdUnits: List<AdUnit> = emptyList(),
    @Json(name = "") val eventTrackingEids: List<String> = emptyList(),
    @Json(name = "") val configRefreshInterval: Duration? = 3600.seconds,
    @Json(name = "") val configRetryInterval: Duration? = 60.seconds
) {
    // the names the config's readers use for the same values
    val trackedEvents: List<String> get() = eventTrackingEids
    val refreshInterval: Duration? get() = configRefreshInterval
    val retryBackoff: Duration? get() = configRetryInterval
}
