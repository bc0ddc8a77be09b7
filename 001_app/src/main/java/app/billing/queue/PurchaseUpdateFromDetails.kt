/*
 * Function applied per listener: each call converts the details and the stored database purchase
 * with toProductDetails and delivers the result as ProductDetailsLoaded, so the conversion repeats
 * once per listener.
 */
package app.billing.queue

import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import felis.billing.impl.PurchaseResult
import app.util.toProductDetails

class PurchaseUpdateFromDetails(
    private val details: InAppProductDetails,
    private val purchase: Purchase,
) : Function1<Billing.PurchaseUpdatedListener, Unit> {

    override fun invoke(listener: Billing.PurchaseUpdatedListener) {
        val productDetails = details.toProductDetails(purchase)
        listener.onPurchaseUpdated(PurchaseResult.ProductDetailsLoaded(productDetails))
    }
}
