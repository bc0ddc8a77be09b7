/*
 * Events describing a product's purchase lifecycle, each carrying the InAppProduct it concerns.
 * Subclass constructors are restricted to the library group, so only that group creates events
 * while others read them.
 */
package app.billing

import androidx.annotation.RestrictTo
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase

/**
 * product is shared by every subclass, so a listener can match any event to its product without a
 * type check.
 */
sealed class PurchaseEvent(val product: InAppProduct) {

    /**
     * Passes details as the product, so product and details are the same object.
     */
    class DetailsLoaded @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) constructor(
        val details: ProductDetails
    ) : PurchaseEvent(details)

    class PurchaseStarted @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) constructor(
        product: InAppProduct, purchase: Purchase
    ) : PurchaseEvent(product)

    class PurchaseCompleted @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) constructor(
        product: InAppProduct, val purchase: Purchase
    ) : PurchaseEvent(product)

    class PurchaseAcknowledged @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) constructor(
        product: InAppProduct, purchase: Purchase, isAvailable: Boolean
    ) : PurchaseEvent(product)

    class PurchaseUpdated @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) constructor(
        product: InAppProduct, val purchase: Purchase
    ) : PurchaseEvent(product)

    /**
     * reason is a BillingResult, so it holds Idle or a Failure with its exception.
     */
    class PurchaseFailed @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) constructor(
        product: InAppProduct, val reason: BillingResult
    ) : PurchaseEvent(product)

    class PurchasePending @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) constructor(
        product: InAppProduct, purchase: Purchase, isRestored: Boolean
    ) : PurchaseEvent(product)

    class PurchaseCancelled @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) constructor(
        product: InAppProduct, purchase: Purchase
    ) : PurchaseEvent(product)

    class PurchaseVerified @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) constructor(
        product: InAppProduct, purchase: Purchase
    ) : PurchaseEvent(product)
}
