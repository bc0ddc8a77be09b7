/*
 * Function object that sends a given PurchaseUpdatedListener one PurchaseUpdated event for the
 * stored product and purchase; PurchaseFailureRunnable passes it to forEachSynchronized.
 */
package app.billing.purchase

import app.billing.PurchaseEvent
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase

class PurchaseFailedAction(
    private val product: InAppProduct,
    private val purchase: Purchase
) : (Billing.PurchaseUpdatedListener) -> Unit {

    override fun invoke(listener: Billing.PurchaseUpdatedListener) {
        listener.onPurchaseUpdated(
            PurchaseEvent.PurchaseUpdated(
                product = product,
                purchase = purchase
            )
        )
    }
}
