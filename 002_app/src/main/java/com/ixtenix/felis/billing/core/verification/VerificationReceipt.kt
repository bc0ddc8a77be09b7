/*
 * Holds the currency and price parsed from a verification receipt; either may be absent.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class VerificationReceipt(
    @Json(name = "currency")
    val currency: String?,

    @Json(name = "price")
    val price: Double?
)
