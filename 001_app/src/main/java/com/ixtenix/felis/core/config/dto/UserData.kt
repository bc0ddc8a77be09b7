/*
 * Moshi-read holder of whether the user pays and the user's country code.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class UserData(
    val isPayingUser: Boolean?,
    val countryCode: String?,
)
