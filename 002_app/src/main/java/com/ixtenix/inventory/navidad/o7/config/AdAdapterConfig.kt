package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.time.Duration

@JsonClass(generateAdapter = true)
data class AdAdapterConfig(
    @Json(name = "aPI") val acAdProviderId: String = "",
    @Json(name = "bRFIS") val acBannerRefreshTimeout: Duration? = null,
    @Json(name = "bRIS") val acBannerReloadTimeout: Duration? = null,
    @Json(name = "aLTS") val adapterLoadTimeout: Duration? = null,
    @Json(name = "aSTS") val adapterShowTimeout: Duration? = null,
    @Json(name = "ext") val ext: MutableMap<String, Any>? = mutableMapOf(),
    @Json(name = "fI") val acFactoryImplementation: String = "",
    @Json(name = "fLs") var acFilterList: List<String> = mutableListOf(),
    @Json(name = "fLPs") val customAgeSettings: Map<String, Map<String, String>>? = null,
    @Json(name = "iBA") val acIba: Boolean = false,
    @Json(name = "p") val acPlacements: Map<String, String>? = null,
    @Json(name = "pT") val acPriceTarget: String? = null,
    @Json(name = "cCT") val creativeContentType: String? = null,
    @Json(name = "sI") val acSDKId: String = "",
    @Json(name = "aDS") val dataSharingAllowed: Boolean = false,
    @Json(name = "aT") val acAdapterType: AdAdapterType? = null,
    @Json(name = "active") var active: Boolean = true
)
