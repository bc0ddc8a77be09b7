package com.ixtenix.felis.billing.core.domain

import com.ixtenix.felis.billing.api.Purchase
import com.squareup.moshi.JsonClass

/**
 * The price paid for a purchase, as the store or the verification receipt reports it.
 */
@JsonClass(generateAdapter = true)
data class PurchasePriceImpl(
    override val amount: Double,
    override val currencyCode: String?
) : Purchase.PurchaseVerificationData.PurchasePrice
