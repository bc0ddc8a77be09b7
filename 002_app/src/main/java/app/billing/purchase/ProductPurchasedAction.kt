/*
 * Function object that sends a given PurchaseUpdatedListener one PurchaseVerified event for the
 * stored product and purchase, creating a new event on each invocation.
 */
package app.billing.purchase

import app.billing.PurchaseEvent
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase

class ProductPurchasedAction(
    private val product: InAppProduct,
    private val purchase: Purchase
) : (Billing.PurchaseUpdatedListener) -> Unit {

    override fun invoke(listener: Billing.PurchaseUpdatedListener) {
        listener.onPurchaseUpdated(
            PurchaseEvent.PurchaseVerified(
                product = product,
                purchase = purchase
            )
        )
    }
}
