/*
 * A Runnable that hands the given product details list to the notifier's products-loaded listeners
 * through forEachSynchronized.
 */
package app.billing.purchase

import app.billing.ProductDetails
import app.signing.forEachSynchronized

class QueueFlushRunnable(
    private val notifier: PurchaseNotifier,
    private val purchases: List<ProductDetails>
) : Runnable {
    override fun run() {
        notifier.purchaseListeners.forEachSynchronized { productsLoadedListener ->
            productsLoadedListener.onProductsLoaded(purchases)
        }
    }
}
