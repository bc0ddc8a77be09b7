/*
 * Reports a timeout failure to BillingCore.onPurchaseError, but only if the product this runnable
 * was created for is still the notifier's pendingPurchaseId when it runs.
 */
package app.billing.purchase

import app.billing.BillingResult
import com.ixtenix.felis.billing.core.BillingCore

class PurchaseTimeoutRunnable(
    private val billing: BillingCore,
    private val purchaseNotifier: PurchaseNotifier,
    private val productId: String
) : Runnable {

    override fun run() {
        if (purchaseNotifier.pendingPurchaseId != productId) {
            // not purchasing this product
            return
        }

        val result = BillingResult.Failure(Exception("timeout while waiting for result"))
        billing.onPurchaseError(result)
    }
}
