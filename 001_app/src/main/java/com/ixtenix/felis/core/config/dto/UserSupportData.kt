/*
 * Support details read from JSON under the short keys u, cFU and nMs. All three fields are
 * non-nullable, so all three are required.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class UserSupportData(
    @Json(name = "u") val url: String,
    @Json(name = "cFU") val contactFormUrl: String,
    @Json(name = "nMs") val newMessage: Boolean
)
