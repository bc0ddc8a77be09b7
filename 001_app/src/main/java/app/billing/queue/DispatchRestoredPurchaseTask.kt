/*
 * Runnable that applies a RestoredPurchaseUpdate to the queue's purchase listeners through
 * forEachSynchronized, reporting the purchase as acknowledged along with whether it was restored.
 */
package app.billing.queue

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import app.signing.forEachSynchronized

class DispatchRestoredPurchaseTask(
    private val notifier: PurchaseQueue,
    private val product: InAppProduct,
    private val purchase: Purchase,
    private val restored: Boolean,
) : Runnable {

    override fun run() {
        notifier.purchaseListeners.forEachSynchronized(
            RestoredPurchaseUpdate(product, purchase, restored)
        )
    }
}
