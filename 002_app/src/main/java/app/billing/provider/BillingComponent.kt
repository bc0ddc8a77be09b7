/*
 * Service locator for billing that exposes the purchase processor and the product-loading task
 * through a lateinit instance, which must be assigned before it is first read.
 */
package app.billing.provider

import app.billing.purchase.PurchaseProcessor
import com.ixtenix.felis.billing.core.LoadProductsTask

internal abstract class BillingComponent {

    abstract val store: PurchaseProcessor

    abstract val loadProductsTask: LoadProductsTask

    companion object Locator {

        internal lateinit var instance: BillingComponent
    }
}
