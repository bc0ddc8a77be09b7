/*
 * Function object that sends a given PurchaseUpdatedListener one PurchaseAcknowledged event built
 * from the stored product, purchase and isRestore flag. PurchaseVerificationRunnable passes it to
 * forEachSynchronized.
 */
package app.billing.purchase

import app.billing.PurchaseEvent
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase

class PurchaseVerifiedAction(
    private val product: InAppProduct,
    private val purchase: Purchase,
    private val isRestore: Boolean
) : (Billing.PurchaseUpdatedListener) -> Unit {

    override fun invoke(listener: Billing.PurchaseUpdatedListener) {
        listener.onPurchaseUpdated(
            PurchaseEvent.PurchaseAcknowledged(
                product = product,
                purchase = purchase,
                isRestore = isRestore
            )
        )
    }
}
