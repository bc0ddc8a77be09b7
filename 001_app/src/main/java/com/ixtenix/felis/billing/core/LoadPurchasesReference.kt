/*
 * Wraps loadPurchases as a function value, which load registers as the purchase repository's
 * purchase source.
 */
package com.ixtenix.felis.billing.core

import app.billing.queue.PurchaseCallback
import app.billing.model.InAppPurchase as PurchaseRequest

internal class LoadPurchasesReference(
    private val receiver: BillingCore
) : (List<PurchaseRequest>, PurchaseCallback<List<PurchaseRequest>>) -> Unit {

    override fun invoke(
        p1: List<PurchaseRequest>,
        p2: PurchaseCallback<List<PurchaseRequest>>
    ) = receiver.loadPurchases(p1, p2)
}
