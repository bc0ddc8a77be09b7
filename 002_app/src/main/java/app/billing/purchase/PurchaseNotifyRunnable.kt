/*
 * A Runnable that hands a BuyContentCallback, built from the product, the purchase and the
 * restored flag, to the notifier's billing listeners through forEachSynchronized.
 */
package app.billing.purchase

import app.signing.forEachSynchronized
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase

class PurchaseNotifyRunnable(
    private val notifier: PurchaseNotifier,
    private val product: InAppProduct,
    private val purchase: Purchase,
    private val restored: Boolean
) : Runnable {
    override fun run() = notifier.billingListeners.forEachSynchronized(
        BuyContentCallback(product, purchase, restored)
    )
}
