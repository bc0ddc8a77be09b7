/*
 * Gives the app a single Billing object that forwards each call to a delegate created by load.
 * Until load runs, or if BillingFactory returns null, calls do nothing, and queries and purchase
 * return false. Listeners go straight to the current delegate. A listener added before load is
 * never attached, and one added before a second load stays with the replaced delegate.
 */
package felis.billing.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.RestrictTo
import androidx.lifecycle.Lifecycle
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import billing.loader.BillingFactory

object BillingFacade : Billing {

    /**
     * Set only by load; a later load replaces it.
     */
    private var billingDelegate: Billing? = null

    override val isAvailable: Boolean
        get() = billingDelegate != null

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    override fun load(context: Context) {
        // The application context is passed on, so the delegate does not keep the given Activity
        // or other short-lived context.
        val applicationContext = context.applicationContext
        billingDelegate = BillingFactory.create(applicationContext)
    }

    override val isPaidUser: Boolean
        get() = billingDelegate?.isPaidUser ?: false

    override fun addOnPurchaseUpdatedListener(listener: Billing.PurchaseUpdatedListener) {
        billingDelegate?.addOnPurchaseUpdatedListener(listener)
    }

    /**
     * Removal also reaches only the current delegate.
     */
    override fun removeOnPurchaseUpdatedListener(listener: Billing.PurchaseUpdatedListener) {
        billingDelegate?.removeOnPurchaseUpdatedListener(listener)
    }

    override fun addOnProductsLoadedListener(listener: Billing.ProductsLoadedListener) {
        billingDelegate?.addOnProductsLoadedListener(listener)
    }

    override fun removeOnProductsLoadedListener(listener: Billing.ProductsLoadedListener) {
        billingDelegate?.removeOnProductsLoadedListener(listener)
    }

    override fun loadProducts(products: List<InAppProduct>) {
        billingDelegate?.loadProducts(products)
    }

    override fun onActivityNewIntent(intent: Intent) {
        billingDelegate?.onActivityNewIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        billingDelegate?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onActivityResume(activity: Activity, lifecycle: Lifecycle) {
        billingDelegate?.onActivityResume(activity, lifecycle)
    }

    override fun purchase(activity: Activity, product: InAppProduct, developerPayload: String?): Boolean {
        // With no delegate the call starts nothing and reports false.
        return billingDelegate?.purchase(activity, product, developerPayload) ?: false
    }

    override fun confirmPurchase(product: InAppProduct) {
        billingDelegate?.confirmPurchase(product)
    }

    override val isSubscriptionCenterAvailable: Boolean
        get() = billingDelegate?.isSubscriptionCenterAvailable ?: false

    override fun openSubscriptionCenter(activity: Activity, productId: String?) {
        billingDelegate?.openSubscriptionCenter(activity, productId)
    }

    override fun addOnPaidUserChangedListener(listener: Billing.PaidUserChangedListener) {
        billingDelegate?.addOnPaidUserChangedListener(listener)
    }

    override fun removeOnPaidUserChangedListener(listener: Billing.PaidUserChangedListener) {
        billingDelegate?.removeOnPaidUserChangedListener(listener)
    }
}
