/*
 * Holds a push subscription flag and its token, stored in JSON under the short keys s and t.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class PushStateData(
    @field:Json(name = "s")
    public val subscribed: Boolean,
    @field:Json(name = "t")
    public val token: String) {
}
