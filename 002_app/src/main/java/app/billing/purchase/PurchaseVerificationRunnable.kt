/*
 * Runnable that hands a PurchaseVerifiedAction to forEachSynchronized over the notifier's
 * billingListeners, so they receive a PurchaseAcknowledged event. The action carries the product,
 * the purchase and the isRestore flag.
 */
package app.billing.purchase

import app.signing.forEachSynchronized
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase

class PurchaseVerificationRunnable(
    private val purchaseNotifier: PurchaseNotifier,
    private val product: InAppProduct,
    private val purchase: Purchase,
    private val isRestore: Boolean
) : Runnable {

    override fun run() {
        // notify verification
        purchaseNotifier.billingListeners.forEachSynchronized(
            PurchaseVerifiedAction(
                product = product,
                purchase = purchase,
                isRestore = isRestore
            )
        )
    }
}
