/*
 * Runnable that hands a PurchaseFailedAction for its product and purchase to forEachSynchronized
 * over the notifier's billingListeners, so they receive a PurchaseUpdated event.
 */
package app.billing.purchase

import app.signing.forEachSynchronized
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase

class PurchaseFailureRunnable(
    private val purchaseNotifier: PurchaseNotifier,
    private val product: InAppProduct,
    private val purchase: Purchase
) : Runnable {

    override fun run() {
        // notify failure
        purchaseNotifier.billingListeners.forEachSynchronized(
            PurchaseFailedAction(
                product = product,
                purchase = purchase
            )
        )
    }
}
