package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

/**
 * A scene change after which an interstitial may show.
 */
@JsonClass(generateAdapter = true)
data class Transition(
    val from: String,
    val to: String,
)
