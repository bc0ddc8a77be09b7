/*
 * Obstruction settings: an API override flag, a list of obstructions and an orientation string,
 * all three required by its adapter.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DisplayObstructionsInfoData(
        @Json(name = "oA")
        val overrideApi: Boolean,
        @Json(name = "os")
        val obstructions: List<DisplayObstructionData>,
        @Json(name = "o")
        val orientation: String
)
