/*
 * A Runnable that, when run, wraps its product and purchase in a PurchaseUpdateFromProduct and
 * passes it with the owner queue's purchase listeners to forEachSynchronized.
 */
package app.billing.queue

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import app.signing.forEachSynchronized

class ProductPurchaseTask(
    private val owner: PurchaseQueue,
    private val product: InAppProduct,
    private val purchase: Purchase
) : Runnable {

    override fun run() {
        forEachSynchronized(owner.purchaseListeners,
            PurchaseUpdateFromProduct(this.product, this.purchase))
    }

}
