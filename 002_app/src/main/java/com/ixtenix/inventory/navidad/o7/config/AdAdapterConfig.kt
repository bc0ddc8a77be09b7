/*
 * Holds one ad adapter's settings as decoded from JSON with short keys. Each property carries its
 * wire name through @Json, so a generated Moshi adapter can map between the two. Properties
 * prefixed with ac are exposed again under unprefixed read-only names, so callers read the same
 * backing value either way.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.time.Duration

/**
 * Every parameter has a default, so a JSON object lacking any key still decodes. acFilterList and
 * active are var and can be changed after decoding, and ext defaults to an empty mutable map but
 * may also be null.
 */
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
) {
    // the names the config's readers use for the same values
    val sdkId: String get() = acSDKId
    val adProviderId: String get() = acAdProviderId
    val factoryImplementation: String get() = acFactoryImplementation
    val iba: Boolean get() = acIba
    val bannerReloadTimeout: Duration? get() = acBannerReloadTimeout
    val bannerRefreshTimeout: Duration? get() = acBannerRefreshTimeout
    val filterList: List<String> get() = acFilterList
    val placements: Map<String, String>? get() = acPlacements
    val priceTarget: String? get() = acPriceTarget
    val adapterType: AdAdapterType? get() = acAdapterType
}
