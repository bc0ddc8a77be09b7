package app.billing.model

import com.ixtenix.felis.billing.api.Purchase

/**
 * Represents an in-app purchase of a product.
 */
internal data class InAppPurchase(
    val productId: String,
    val transactionId: String?,
    val token: String,
    val state: Purchase.PurchaseState,
    val isPromotional: Boolean = false,
    val custom: String? = null
)
