/*
 * Runnable that holds one product and purchase; running it builds a single ProductPurchasedAction
 * and passes it to forEachSynchronized over the store's billingListeners.
 */
package app.billing.purchase

import app.signing.forEachSynchronized
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase

internal class ProvideContentTask(
    val store: PurchaseNotifier,
    val product: InAppProduct,
    val purchase: Purchase
) : Runnable {

    // Notifies every registered billing listener about the purchased product
    override fun run() {
        store.billingListeners.forEachSynchronized(ProductPurchasedAction(product, purchase))
    }
}
