/*
 * A process-wide Billing that forwards each call to an inner Billing created in load. Until load
 * has run, getters report false, purchase returns false and every other call does nothing, so
 * callers can use it before billing is set up.
 */
package app.billing

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.RestrictTo
import androidx.lifecycle.Lifecycle
import app.billing.loader.BillingClientBuilder
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct

object BillingDelegate : Billing {

    /**
     * Null until load runs, and replaced on each later load call, so listeners added to an earlier
     * instance are not moved to the new one.
     */
    private var delegate: Billing? = null

    /**
     * True once load has assigned a delegate; it does not ask the delegate itself.
     */
    override val isAvailable get() = delegate != null

    override val isPaidUser
        get() = delegate?.isPaidUser ?: false

    override val isSubscriptionCenterAvailable
        get() = delegate?.isSubscriptionCenterAvailable ?: false

    /**
     * Listeners added before load are dropped, not queued, and never reach the delegate built
     * later.
     */
    override fun addOnProductsLoadedListener(listener: Billing.ProductsLoadedListener) {
        delegate?.addOnProductsLoadedListener(listener)
    }

    override fun addOnPurchaseUpdatedListener(listener: Billing.PurchaseUpdatedListener) {
        delegate?.addOnPurchaseUpdatedListener(listener)
    }

    override fun addOnPaidUserChangedListener(listener: Billing.PaidUserChangedListener) {
        delegate?.addOnPaidUserChangedListener(listener)
    }

    override fun removeOnProductsLoadedListener(listener: Billing.ProductsLoadedListener) {
        delegate?.removeOnProductsLoadedListener(listener)
    }

    override fun removeOnPurchaseUpdatedListener(listener: Billing.PurchaseUpdatedListener) {
        delegate?.removeOnPurchaseUpdatedListener(listener)
    }

    override fun removeOnPaidUserChangedListener(listener: Billing.PaidUserChangedListener) {
        delegate?.removeOnPaidUserChangedListener(listener)
    }

    /**
     * Returns the delegate's answer, or false when load has not run.
     */
    override fun purchase(
        activity: Activity,
        product: InAppProduct,
        transactionUuid: String?
    ) = delegate?.purchase(activity, product, transactionUuid) ?: false

    override fun confirmPurchase(product: InAppProduct) {
        delegate?.confirmPurchase(product)
    }

    override fun loadProducts(products: List<InAppProduct>) {
        delegate?.loadProducts(products)
    }

    override fun openSubscriptionCenter(activity: Activity, campaignGroup: String?) {
        delegate?.openSubscriptionCenter(activity, campaignGroup)
    }

    /**
     * Builds the delegate from the application context so this object does not hold on to an
     * Activity.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    override fun load(context: Context) {
        delegate = BillingClientBuilder(context.applicationContext, null)
            .build()
    }

    override fun onActivityNewIntent(intent: Intent) {
        delegate?.onActivityNewIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        delegate?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onActivityResume(activity: Activity, lifecycle: Lifecycle) {
        delegate?.onActivityResume(activity, lifecycle)
    }
}
