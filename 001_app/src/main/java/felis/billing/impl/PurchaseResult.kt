/*
 * Models each billing outcome as a subclass of one sealed type, so a when over PurchaseResult can
 * cover every case. Each result carries the InAppProduct it concerns. Constructors are internal
 * and restricted to the library group, so code outside this module can read results but not create
 * them.
 */
package felis.billing.impl

import androidx.annotation.RestrictTo
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase

sealed class PurchaseResult(val product: InAppProduct) {

    class ProductDetailsLoaded @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) internal constructor(
        val details: ProductDetails
    ) : PurchaseResult(details)

    /**
     * Holds the finished Purchase next to the product it was bought for.
     */
    class PurchaseCompleted @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) internal constructor(
        product: InAppProduct,
        val purchase: Purchase,
    ) : PurchaseResult(product)

    class PurchaseFailed @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) internal constructor(
        product: InAppProduct,
        val reason: BillingFailure
    ) : PurchaseResult(product)

    class PurchasePending @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) internal constructor(
        product: InAppProduct,
        val purchase: Purchase,
    ) : PurchaseResult(product)

    class PurchaseAcknowledged @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) internal constructor(
        product: InAppProduct,
        purchase: Purchase,
        consumed: Boolean,
    ) : PurchaseResult(product)

    class PurchaseCancelled @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) internal constructor(
        product: InAppProduct,
        purchase: Purchase,
    ) : PurchaseResult(product)

    class PurchaseVerified @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) internal constructor(
        product: InAppProduct,
        purchase: Purchase,
        verified: Boolean,
    ) : PurchaseResult(product)

    class PurchaseRefunded @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) internal constructor(
        product: InAppProduct,
        purchase: Purchase,
    ) : PurchaseResult(product)

    class PurchaseUpdated @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) internal constructor(
        product: InAppProduct,
        val purchase: Purchase,
    ) : PurchaseResult(product)
}
