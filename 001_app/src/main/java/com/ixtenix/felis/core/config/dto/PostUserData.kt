package com.ixtenix.felis.core.config.dto

import j.l.a.Json
import j.l.a.JsonClass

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
