/*
 * Converts between the billing database's purchase records and the billing API's types: product
 * ids become InAppProduct values typed by keywords in the id, stored purchases become purchase
 * requests or BillingPurchase values, and product details take the matching purchase when one is
 * given. A purchase counts as pending only in the BuyPending state; every other state maps to
 * Purchased.
 */
package app.util

import app.billing.queue.BillingPurchaseImpl
import app.billing.queue.ProductDetailsImpl
import app.billing.model.InAppPurchase as PurchaseRequest
import j.j.c.e.b.database.ProcessorState
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase as BillingPurchase
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import felis.billing.impl.InAppProductImpl

//region Billing
fun String.inAppProductOf(): InAppProduct {
    // "unlimited" counts as non-consumable only when the id has no underscore, because && binds
    // tighter than ||.
    val isConsumable = !(this.contains("subscription") ||
            this.contains("infinite") || this.contains("unlock") ||
            this.contains("upgrade") || this.contains("character") ||
            this.contains("double") || this.contains("puzzles") ||
            this.contains("unlimited") && !this.contains("_") ||
            this.contains("build") || this.contains("removeads"))

    // For example "coins_100" matches no keyword and is Consumable, "premium_subscription" is
    // Subscription, "removeads" is NonConsumable, and "unlimited_lives" is Consumable because it
    // has an underscore.
    val type = when {
        isConsumable -> InAppProduct.InAppProductType.Consumable
        // Only reached for non-consumables, since any id containing "subscription" is already
        // non-consumable.
        this.contains("subscription") -> InAppProduct.InAppProductType.Subscription
        else -> InAppProduct.InAppProductType.NonConsumable
    }

    return InAppProductImpl(this, type)
}

fun Purchase.toPurchaseInfo(): PurchaseRequest {
    return PurchaseRequest(
            productId = productId,
            orderId = transactionId,
            purchaseToken = token,
            state = if (state == ProcessorState.BuyPending) {
                BillingPurchase.PurchaseState.Pending
            } else BillingPurchase.PurchaseState.Purchased,
            isPromotional = isPromotional,
            customPurchaseJson = custom

    )
}

/**
 * When there is no transaction id, the id is productId followed by token; for example productId
 * "gems" and token "t1" give "gemst1".
 */
fun Purchase.toBillingPurchase(): BillingPurchase {
    return BillingPurchaseImpl(
            status = if (this.state == ProcessorState.BuyPending) BillingPurchase.PurchaseState.Pending else BillingPurchase.PurchaseState.Purchased,
            verificationData = this.verificationData,
            isPendingAcknowledgement = when (this.state) {
                // Only BuyPending and BuyCompleted clear isPendingAcknowledgement; any other state
                // sets it, so ConfirmedOnStore gives both isPendingAcknowledgement and
                // isAcknowledged true.
                ProcessorState.BuyPending,
                ProcessorState.BuyCompleted -> false
                else -> true
            },
            isAcknowledged = this.state == ProcessorState.ConfirmedOnStore,
            id = this.transactionId ?: (this.productId + this.token)
    )
}

/**
 * Without a purchase billingPurchase is null; the price values are passed on unchanged under the
 * micros field names.
 */
fun InAppProductDetails.toProductDetails(purchase: Purchase?): ProductDetailsImpl {
    return ProductDetailsImpl(
            productId = id,
            priceAmountMicros = priceAmount,
            priceCurrencyCode = priceCurrency,
            originalPriceAmountMicros = originalPriceAmount,
            title = title,
            description = description,
            type = type,
            billingPurchase = purchase?.toBillingPurchase()
    )
}
//endregion
