/*
 * Function applied per listener that sends a PurchaseAcknowledged result with its product,
 * purchase and restored flag; DispatchRestoredPurchaseTask builds it and passes it to
 * forEachSynchronized over the queue's listeners.
 */
package app.billing.queue

import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import felis.billing.impl.PurchaseResult

class RestoredPurchaseUpdate(
    private val product: InAppProduct,
    private val purchase: Purchase,
    private val restored: Boolean,
) : Function1<Billing.PurchaseUpdatedListener, Unit> {

    override fun invoke(listener: Billing.PurchaseUpdatedListener) {
        listener.onPurchaseUpdated(
            PurchaseResult.PurchaseAcknowledged(product, purchase, restored)
        )
    }
}
