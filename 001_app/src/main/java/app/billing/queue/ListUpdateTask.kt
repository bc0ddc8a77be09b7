/*
 * A Runnable that, when run, hands its fixed product list to the owner queue's update listeners
 * through forEachSynchronized.
 */
package app.billing.queue

import felis.billing.impl.ProductDetails
import app.signing.forEachSynchronized

class ListUpdateTask(
    private val owner: PurchaseQueue,
    private val purchases: List<ProductDetails>
) : Runnable {

    override fun run() {
        forEachSynchronized(owner.updateListeners) { listener ->
            listener.onProductsLoaded(this.purchases)
        }
    }

}
