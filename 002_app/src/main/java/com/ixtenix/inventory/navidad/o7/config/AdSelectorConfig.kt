/*
 * Holds the settings for one ad selector: its adapter configs, stop conditions, name and timing
 * values. Moshi reads each serialized property from JSON, and any key that is absent keeps its
 * default.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

@JsonClass(generateAdapter = true)
data class AdSelectorConfig(

    @Json(name = "")
    var adAdapterConfig: List<AdAdapterConfig> = emptyList(),

    @Json(name = "i")
    val displayName: String = "",

    @Json(name = "sCs")
    var adStopCondition: List<StopCondition> = emptyList(),

    @Json(name = "sTS")
    var selectorTimeout: Duration? = 300.seconds,

    @Json(name = "")
    val adapterLoadTimeout: Duration? = 10.seconds,

    @Json(name = "")
    val bannerReloadInterval: Duration? = 15.seconds,

    @Json(name = "bRFIS")
    val bannerRefreshInterval: Duration? = 20.seconds,

    @Transient
    val maxIteration: Long = 1,

    @Transient
    val maxStorageSize: Long = 1,

    @Transient
    val waterfallPause: Duration? = 0.seconds,

    @Transient
    val adapterExtendedLoadTimeout: Duration? = 0.seconds,
)
