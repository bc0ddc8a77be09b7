/*
 * Holds two required strings, from and to, read from JSON.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Transition(
    val from: String,
    val to: String
)
