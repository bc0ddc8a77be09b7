package com.ixtenix.felis.billing.core.domain

import com.ixtenix.felis.billing.api.Purchase

/**
 * The outcome of a purchase verification, stored with the purchase (column vD) as JSON.
 */
data class PurchaseVerificationDataImpl(
    override val isValid: Boolean,
    override val purchasePrice: PurchasePriceImpl? = null
) : Purchase.PurchaseVerificationData
