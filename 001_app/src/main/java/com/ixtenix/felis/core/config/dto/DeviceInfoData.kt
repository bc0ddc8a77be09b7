package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceInfoData(
    @Json(name = "dOI") val displayObstructionsInfo: DisplayObstructionsInfoData? = null,
    @Json(name = "dNs") val disableNotifications: String?,
    @Json(name = "") val batchBigQueryEvents: Boolean?,
)
