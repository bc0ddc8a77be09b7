/*
 * A Runnable that, when run, reports a PurchaseVerified result to the owner queue's purchase
 * listeners. The result carries its product, its purchase and its restored flag, which is passed
 * through unchanged.
 */
package app.billing.queue

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import felis.billing.impl.PurchaseResult
import app.signing.forEachSynchronized

class PurchaseTask(
    private val owner: PurchaseQueue,
    private val product: InAppProduct,
    private val purchase: Purchase,
    private val restored: Boolean
) : Runnable {

    override fun run() {
        forEachSynchronized(owner.purchaseListeners) { listener ->
            listener.onPurchaseUpdated(PurchaseResult.PurchaseVerified(this.product, this.purchase, this.restored))
        }
    }

}
