/*
 * Describes the remote configuration payload as a Moshi data class. Its @Json annotations map
 * compact JSON keys onto readable property names. It combines nested data objects, such as service
 * discovery, user support, device info and connectivity test settings, with plain strings,
 * numbers, flags and lists. It overrides toString to print its fields.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is nullable and defaults to null. Any key missing from the JSON leaves its
 * property null, and even an empty JSON object produces an instance, so code reading this object
 * must handle null for each field.
 */
@JsonClass(generateAdapter = true)
internal data class RemoteConfigData(
    @field:Json(name = "THIS_IS_A_BACKEND_OVERRIDDEN_GRID")
    public val backendOverriddenGrid: String? = null,
    @field:Json(name = "gts")
    public val gts: Long? = null,
    @field:Json(name = "eAs")
    public val externalApps: List<ExternalAppData>? = null,
    @field:Json(name = "sDL")
    public val serviceDiscovery: ServiceDiscoveryData? = null,
    @field:Json(name = "generatedUid")
    public val generatedUid: String? = null,
    @field:Json(name = "clientCountryCode")
    public val clientCountryCode: String? = null,
    @field:Json(name = "uSD")
    public val userSupport: UserSupportData? = null,
    @field:Json(name = "pnp")
    public val pushNotificationProvider: String? = null,
    @field:Json(name = "dI")
    public val deviceInfo: DeviceInfoData? = null,
    @field:Json(name = "nUB")
    public val nativePrivacyPolicyBanner: NativePrivacyPolicyBannerData? = null,
    @field:Json(name = "updateUrl")
    public val updateUrl: String? = null,
    @field:Json(name = "updateTitle")
    public val updateTitle: String? = null,
    @field:Json(name = "updateAction")
    public val updateAction: String? = null,
    @field:Json(name = "ad")
    public val ad: Ad? = null,
    @field:Json(name = "activeEventGroups")
    public val activeEventGroups: List<String>? = null,
    @field:Json(name = "reportingId")
    public val reportingId: String? = null,
    @field:Json(name = "firstInstall")
    public val firstInstall: Boolean? = null,
    @field:Json(name = "uD")
    public val userData: UserData? = null,
    @field:Json(name = "h")
    public val isH: Boolean? = null,
    @field:Json(name = "vGU")
    public val videoGalleryUrl: String? = null,
    @field:Json(name = "ext")
    public val ext: Ext? = null,
    @field:Json(name = "cT")
    public val connectivityTest: ConnectivityTestData? = null) {

    // Builds the description in one StringBuilder chain, in declaration order, and closes it with
    // a parenthesis. Each value is appended through its own toString, so nested data objects and
    // lists are expanded and a null property appears as the text null.
    override fun toString(): String = StringBuilder("RemoteConfigData(backendOverriddenGrid=").append(backendOverriddenGrid)
        .append("").append(gts)
        .append(", externalApps=").append(externalApps).append(", serviceDiscovery=").append(serviceDiscovery)
        .append(", generatedUid=").append(generatedUid).append(", clientCountryCode=").append(clientCountryCode)
        .append(", userSupport=").append(userSupport)
        .append(", pushNotificationProvider=").append(pushNotificationProvider).append(", deviceInfo=").append(deviceInfo)
        .append(", nativePrivacyPolicyBanner=").append(nativePrivacyPolicyBanner).append(", updateUrl=").append(updateUrl)
        .append(", updateTitle=").append(updateTitle).append(", updateAction=").append(updateAction).append("").append(ad)
        .append(", activeEventGroups=").append(activeEventGroups).append(", reportingId=").append(reportingId)
        .append(", firstInstall=").append(firstInstall).append(", userData=").append(userData).append("").append(isH)
        .append(", videoGalleryUrl=").append(videoGalleryUrl).append("").append(ext)
        .append(", connectivityTest=").append(connectivityTest).append(')').toString()
}
