/*
 * Extension settings: a nullable list of popup settings that defaults to null when its key is
 * absent.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Ext(
        @Json(name = "ps")
        val popupSettings: List<PopupSettings>? = null
)
