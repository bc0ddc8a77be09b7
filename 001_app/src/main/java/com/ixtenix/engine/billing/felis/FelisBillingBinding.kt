/*
 * Decodes the engine's product JSON with Jackson into InAppProduct values and calls Billing with
 * them, then turns Billing's listener callbacks back into engine messages built with org.json.
 * Construction registers both listeners and the lifecycle observer at once, and onDestroy undoes
 * all three and cancels the scope, which stops product loads this binding launched.
 */
package com.ixtenix.engine.billing.felis

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.analytics.dispatch.EventSink
import com.fasterxml.jackson.databind.ObjectMapper
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.billing.message.Product
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import felis.billing.impl.BillingFailure
import felis.billing.impl.InAppProductImpl
import felis.billing.impl.ProductDetails
import felis.billing.impl.PurchaseResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Joins the engine's billing commands to [Billing] for one activity. Listeners are added at once and
 * removed when the activity is destroyed. The engine is told:
 * "_OnProductsLoaded" (JSON array of id, t, price, currency, title), "_OnPurchaseSucceeded" (id) when a
 * purchase is recorded, "_OnPurchaseFailed" (id, canceled).
 */
class FelisBillingBinding(
    private val lifecycle: Lifecycle,
    private val activity: Activity,
    private val scope: CoroutineScope,
    private val billing: Billing,
    private val messenger: EngineMessenger,
    private val analytics: EventSink,
) : BillingBinding, Billing.ProductsLoadedListener, Billing.PurchaseUpdatedListener, DefaultLifecycleObserver {

    /**
     * One mapper serves both loadProducts and parse.
     */
    private val mapper = ObjectMapper()

    init {
        billing.addOnProductsLoadedListener(this)
        billing.addOnPurchaseUpdatedListener(this)
        lifecycle.addObserver(this)
    }

    override fun isPaidUser(): Boolean = billing.isPaidUser

    override fun loadProducts(productsJson: String) {
        // Parsing runs on the calling thread, so malformed JSON throws to the caller; only the
        // load itself runs in the scope.
        val products = mapper.readValue(productsJson, Array<Product>::class.java).map { it.toInAppProduct() }
        scope.launch { billing.loadProducts(products) }
    }

    /**
     * The result of Billing's purchase call goes straight back to the engine as the start result.
     */
    override fun purchase(productJson: String): Boolean =
        billing.purchase(activity, parse(productJson))

    override fun confirmPurchase(productJson: String) {
        billing.confirmPurchase(parse(productJson))
    }

    override fun onProductsLoaded(products: List<ProductDetails>) {
        val array = JSONArray()
        products.forEach {
            // "t" carries the ordinal of the details' type, the same numeric form that engine
            // Product messages use for their type.
            array.put(
                JSONObject()
                    .put("id", it.id)
                    .put("t", it.type.ordinal)
                    .put("price", it.priceAmount)
                    .put("currency", it.priceCurrency)
                    .put("title", it.title)
            )
        }
        messenger.sendMessage("_OnProductsLoaded", array.toString())
    }

    override fun onPurchaseUpdated(event: PurchaseResult) {
        // Result kinds other than these two send nothing; "canceled" is true only when the failure
        // reason is an IdleFailure.
        when (event) {
            is PurchaseResult.PurchaseUpdated ->
                messenger.sendMessage("_OnPurchaseSucceeded", JSONObject().put("id", event.product.id).toString())
            is PurchaseResult.PurchaseFailed ->
                messenger.sendMessage(
                    "_OnPurchaseFailed",
                    JSONObject()
                        .put("id", event.product.id)
                        .put("canceled", event.reason is BillingFailure.IdleFailure)
                        .toString()
                )
            else -> Unit
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        billing.removeOnProductsLoadedListener(this)
        billing.removeOnPurchaseUpdatedListener(this)
        lifecycle.removeObserver(this)
        // The scope belongs to this binding: once cancelled, later loadProducts calls launch
        // nothing.
        scope.cancel()
    }

    private fun parse(productJson: String): InAppProduct = mapper.readValue(productJson, Product::class.java).toInAppProduct()

    /**
     * The type is mapped by position: a Product whose type has ordinal 1 becomes the
     * InAppProductType at index 1, so both enums must declare their types in the same order.
     */
    private fun Product.toInAppProduct(): InAppProduct =
        InAppProductImpl(id, InAppProduct.InAppProductType.values()[type.ordinal])
}
