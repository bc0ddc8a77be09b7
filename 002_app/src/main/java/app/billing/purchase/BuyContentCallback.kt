/*
 * Function object applied to a PurchaseUpdatedListener: each invocation reports a PurchasePending
 * event built from the stored product, purchase and promotional flag, and it fits anywhere a
 * (PurchaseUpdatedListener) -> Unit is expected.
 */
package app.billing.purchase

import app.billing.PurchaseEvent
import com.ixtenix.felis.billing.api.Billing.PurchaseUpdatedListener
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase

internal class BuyContentCallback(
    val product: InAppProduct,
    val purchase: Purchase,
    val isPromotional: Boolean,
) : (PurchaseUpdatedListener) -> Unit {

    override fun invoke(listener: PurchaseUpdatedListener) {
        listener.onPurchaseUpdated(PurchaseEvent.PurchasePending(product, purchase, isPromotional))
    }
}
