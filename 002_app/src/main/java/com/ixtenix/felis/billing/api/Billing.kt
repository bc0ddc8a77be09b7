package com.ixtenix.felis.billing.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import app.loader.Loadable
import felis.billing.impl.ProductDetails
import felis.billing.impl.PurchaseResult as PurchaseEvent

/**
 * Common interface for billing functionality.
 */
interface Billing : Loadable<Context> {
    /**
     * Whether billing is available.
     */
    val isAvailable: Boolean

    /**
     * Whether user is a paid user.
     */
    val isPaidUser: Boolean

    /**
     * Whether subscription center is available.
     *
     * **Important:** To open subscription center see [openSubscriptionCenter]
     */
    val isSubscriptionCenterAvailable: Boolean

    /**
     * Adds OnPaidUserChanged listener.
     *
     * @param listener [PaidUserChangedListener]
     */
    fun addOnPaidUserChangedListener(listener: PaidUserChangedListener)

    /**
     * Removes OnPaidUserChanged listener.
     *
     * @param listener [PaidUserChangedListener]
     */
    fun removeOnPaidUserChangedListener(listener: PaidUserChangedListener)

    /**
     * Adds ProductsLoaded listener.
     *
     * @param listener [ProductsLoadedListener]
     */
    fun addOnProductsLoadedListener(listener: ProductsLoadedListener)

    /**
     * Removes ProductsLoaded listener.
     *
     * @param listener [ProductsLoadedListener]
     */
    fun removeOnProductsLoadedListener(listener: ProductsLoadedListener)

    /**
     * Adds PurchaseUpdated listener.
     *
     * @param listener [PurchaseUpdatedListener]
     */
    fun addOnPurchaseUpdatedListener(listener: PurchaseUpdatedListener)

    /**
     * Removes PurchaseUpdated listener.
     *
     * @param listener [PurchaseUpdatedListener]
     */
    fun removeOnPurchaseUpdatedListener(listener: PurchaseUpdatedListener)

    /**
     * Host activity callbacks forwarded into billing; resume passes the activity together with its
     * Lifecycle.
     */
    fun onActivityResume(
        activity: Activity,
        lifecycle: Lifecycle
    )

    fun onActivityNewIntent(intent: Intent)

    /**
     * The activity result is passed through unchanged; data may be null.
     */
    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    )

    /**
     * Loads the given products.
     *
     * @param products list of products
     */
    fun loadProducts(products: List<InAppProduct>)

    /**
     * Launch purchase flow.
     *
     * @param activity where purchase flow will be launched
     * @param product that is being purchased
     * @param offerId offer to purchase
     *
     * @return true if purchasing can be started, otherwise false
     */
    fun purchase(
        activity: Activity,
        product: InAppProduct,
        offerId: String? = null
    ): Boolean

    fun confirmPurchase(product: InAppProduct)
    /**
     * productId is optional and defaults to null. Check isSubscriptionCenterAvailable first, as
     * its documentation points here.
     */
    fun openSubscriptionCenter(
        activity: Activity,
        productId: String? = null
    )

    /**
     * Paid user changed listener.
     */
    fun interface PaidUserChangedListener {
        /**
         * Called when paid user status changes.
         */
        fun onPaidUserChanged(paidUser: Boolean)
    }

    /**
     * Products loaded listener.
     */
    interface ProductsLoadedListener {
        /**
         * Called when products are loaded.
         *
         * @param products list of product details
         **/
        fun onProductsLoaded(products: List<ProductDetails>)
    }

    /**
     * Purchase updated listener.
     */
    interface PurchaseUpdatedListener {
        /**
         * Called when purchase is updated.
         *
         * @param event PurchaseEvent
         */
        fun onPurchaseUpdated(event: PurchaseEvent)
    }
}
