/*
 * Carries the product details, the purchase, and an optional payload, signature and order id that
 * the receipt verification body is built from.
 */
package billing.receipt.api

import app.billing.model.InAppPurchase as PurchaseRequest
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

class VerificationRequest(
    val productDetails: InAppProductDetails,
    val purchase: PurchaseRequest,
    val payload: String?,
    val signature: String?,
    val orderId: String?
)
