package j.j.c.e.b.di

import com.ixtenix.felis.billing.core.LoadProductsTask
import app.billing.queue.PurchaseProcessor

abstract class BillingComponent {
    abstract val storeHandler: PurchaseProcessor
    abstract val loadProductsTask: LoadProductsTask

    companion object {
        /**
         * Must be assigned before any PurchaseConverters is created, or construction throws.
         */
        lateinit var instance: BillingComponent
    }
}
