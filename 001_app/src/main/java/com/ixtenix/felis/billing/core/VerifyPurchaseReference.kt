/*
 * Wraps verifyPurchase as a four-argument function value, which load installs as the purchase
 * processor's verification provider. Unless a subclass overrides it, the base method it reaches
 * accepts every purchase.
 */
package com.ixtenix.felis.billing.core

import app.billing.queue.PurchaseCallback
import app.billing.model.InAppPurchase as PurchaseRequest
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

internal class VerifyPurchaseReference(
    private val receiver: BillingCore
) : (InAppProductDetails, PurchaseRequest, String?, PurchaseCallback<Purchase.PurchaseVerificationData>) -> Unit {

    override fun invoke(
        p1: InAppProductDetails,
        p2: PurchaseRequest,
        p3: String?,
        p4: PurchaseCallback<Purchase.PurchaseVerificationData>
    ) = receiver.verifyPurchase(p1, p2, p3, p4)
}
