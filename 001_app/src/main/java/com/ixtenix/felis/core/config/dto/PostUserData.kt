/*
 * Carries four nullable user fields for Moshi, two integers and two strings, so any may be absent.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostUserData(
    @Json(name = "")
    val ageGateBirthYear: Int?,
    @Json(name = "aGG")
    val ageGateGender: Int?,
    @Json(name = "cC")
    val userChosenCountryCode: String?,
    @Json(name = "fId")
    val puaFirebaseTrackingId: String?,
    )
