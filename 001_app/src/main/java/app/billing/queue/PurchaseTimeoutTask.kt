/*
 * Runnable that, when run, reports a timeout to the billing core as an ErrorFailure, but only if
 * the queue's active key still equals this task's product id; otherwise it does nothing.
 */
package app.billing.queue

import com.ixtenix.felis.billing.core.BillingCore
import felis.billing.impl.BillingFailure

class PurchaseTimeoutTask(
    private val billing: BillingCore,
    private val purchaseNotifier: PurchaseQueue,
    val productId: String,
) : Runnable {

    override fun run() {
        val activeKey = purchaseNotifier.activeKey
        // Timeout task is not relevant for current active product.
        if (activeKey != productId) return

        val failure = BillingFailure.ErrorFailure(
            Exception("timeout while waiting for result")
        )
        billing.onPurchaseError(failure)
    }
}
