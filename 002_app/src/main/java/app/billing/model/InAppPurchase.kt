package app.billing.model

import com.ixtenix.felis.billing.api.Purchase

/**
 * Represents an in-app purchase of a product.
 */
data class InAppPurchase(
    val productId: String,
    val orderId: String?,
    val purchaseToken: String,
    val state: Purchase.PurchaseState,
    val isPromotional: Boolean = false,
    val customPurchaseJson: String? = null
)
