package com.ixtenix.felis.billing.core.domain

import com.ixtenix.felis.billing.api.Purchase
import com.squareup.moshi.JsonClass

/**
 * The outcome of a purchase verification, stored with the purchase (column vD) as JSON.
 */
@JsonClass(generateAdapter = true)
data class PurchaseVerificationDataImpl(
    override val isValid: Boolean,
    override val purchasePrice: PurchasePriceImpl? = null
) : Purchase.PurchaseVerificationData
