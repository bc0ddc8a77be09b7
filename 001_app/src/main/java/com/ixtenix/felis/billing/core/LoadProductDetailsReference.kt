/*
 * Wraps loadProductDetails as a two-argument function value, which load passes to the product
 * repository as its data source, so detail requests reach the subclass implementation.
 */
package com.ixtenix.felis.billing.core

import app.billing.queue.PurchaseCallback
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

internal class LoadProductDetailsReference(
    private val receiver: BillingCore
) : (List<InAppProduct>, PurchaseCallback<List<InAppProductDetails>>) -> Unit {

    override fun invoke(
        p1: List<InAppProduct>,
        p2: PurchaseCallback<List<InAppProductDetails>>
    ) = receiver.loadProductDetails(p1, p2)
}
