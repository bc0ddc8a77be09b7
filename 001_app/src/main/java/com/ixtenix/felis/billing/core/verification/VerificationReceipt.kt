/*
 * Holds a receipt's currency and price, read from the JSON keys "currency" and "price", both
 * nullable.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class VerificationReceipt(
    @field:Json(name = "currency")
    val currency: String?,
    @field:Json(name = "price")
    val price: Double?
)
