/*
 * Function object that merges the stored InAppProductDetails and database Purchase into an
 * InAppProductWithPurchase through AppUtils.toProductWithPurchase. It then sends a given
 * PurchaseUpdatedListener a DetailsLoaded event carrying the result. The conversion runs on every
 * invoke, not once at construction.
 */
package app.billing.purchase

import app.billing.InAppProductWithPurchase
import app.billing.PurchaseEvent
import app.utils.AppUtils
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

class ProductDetailsPurchasedAction(
    private val details: InAppProductDetails,
    private val purchase: Purchase
) : (Billing.PurchaseUpdatedListener) -> Unit {

    override fun invoke(listener: Billing.PurchaseUpdatedListener) {
        val productWithPurchase: InAppProductWithPurchase = AppUtils.toProductWithPurchase(details, purchase)
        listener.onPurchaseUpdated(
            PurchaseEvent.DetailsLoaded(
                productWithPurchase = productWithPurchase
            )
        )
    }
}
