/*
 * Function applied per listener that sends a PurchasePending result for its product and purchase;
 * DispatchPurchaseTask builds one and hands it to the queue's listeners.
 */
package app.billing.queue

import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import felis.billing.impl.PurchaseResult

class PurchaseUpdateFromPurchase(
    private val product: InAppProduct,
    private val purchase: Purchase,
) : Function1<Billing.PurchaseUpdatedListener, Unit> {

    override fun invoke(listener: Billing.PurchaseUpdatedListener) {
        listener.onPurchaseUpdated(PurchaseResult.PurchasePending(product, purchase))
    }
}
