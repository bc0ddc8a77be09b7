package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The "rVD" part of a verification response: the billing data of the receipt ("bD") and the
 * user's spending ("pI"); either may be absent.
 */
@JsonClass(generateAdapter = true)
data class VerificationData(
    @field:Json(name = "bD")
    val billingData: VerificationReceipt?,
    @field:Json(name = "pI")
    val purchaseInfo: VerificationPurchaseInfo?
)
