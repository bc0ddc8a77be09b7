/*
 * Pairs a required integer responseCode with optional verification data read from the JSON key
 * "rVD".
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class VerificationResponse(
    @field:Json(name = "responseCode")
    val responseCode: Int,
    @field:Json(name = "rVD")
    val verificationData: VerificationData?
)
