package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonClass

/**
 * The receipt posted to the receipt server (ReceiptApi.verifyReceipt). ReceiptVerifier adds the
 * payload as "d".
 */
@JsonClass(generateAdapter = true)
data class VerificationBody(
    val appId: String,
    val packageName: String,
    val timestamp: Long,
    val purchaseToken: String,
    val orderId: String?,
    val price: String?,
    val productId: String,
    val currency: String?,
    val requestOrderId: String?,
    val signature: String?
)
