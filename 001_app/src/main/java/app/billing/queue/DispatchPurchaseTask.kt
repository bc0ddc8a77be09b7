/*
 * Runnable that, when run, builds a PurchaseUpdateFromPurchase, which reports its product and
 * purchase as pending, and applies it to the queue's purchase listeners through
 * forEachSynchronized.
 */
package app.billing.queue

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import app.signing.forEachSynchronized

class DispatchPurchaseTask(
    private val notifier: PurchaseQueue,
    private val product: InAppProduct,
    private val purchase: Purchase,
) : Runnable {

    override fun run() {
        notifier.purchaseListeners.forEachSynchronized(
            PurchaseUpdateFromPurchase(product, purchase)
        )
    }
}
