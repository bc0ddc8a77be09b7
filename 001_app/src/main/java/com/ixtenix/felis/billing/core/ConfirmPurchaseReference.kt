/*
 * Wraps the core's abstract confirmPurchase as a three-argument function value, which load
 * installs as the purchase processor's confirmation provider.
 */
package com.ixtenix.felis.billing.core

import app.billing.queue.PurchaseCallback
import app.billing.model.InAppPurchase as PurchaseRequest
import com.ixtenix.felis.billing.api.InAppProduct

internal class ConfirmPurchaseReference(
    private val receiver: BillingCore
) : (InAppProduct, PurchaseRequest, PurchaseCallback<Unit>) -> Unit {

    override fun invoke(
        p1: InAppProduct,
        p2: PurchaseRequest,
        p3: PurchaseCallback<Unit>
    ) = receiver.confirmPurchase(p1, p2, p3)
}
