/*
 * Exposes the billing objects through one process-wide instance, which code without injection
 * reads directly. A concrete subclass must be assigned to instance before any reader uses it,
 * including the Room converters. isInitialized lets callers check for this first without
 * triggering the lateinit exception.
 */
package j.j.c.e.b.di

import com.ixtenix.felis.billing.core.LoadProductsTask
import app.analytics.dispatch.EventSink
import app.billing.queue.BillingConnector
import app.billing.queue.PaidUserStore
import app.billing.queue.PurchaseProcessor
import app.billing.queue.PurchaseQueue
import app.billing.queue.PurchaseStore
import app.billing.store.ProductSource
import app.billing.store.PurchaseRepository
import app.context.ForegroundGate
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

abstract class BillingComponent {
    abstract val storeHandler: PurchaseProcessor
    abstract val loadProductsTask: LoadProductsTask
    abstract val applicationState: ForegroundGate
    abstract val scope: CoroutineScope
    abstract val backgroundDispatcher: CoroutineDispatcher
    abstract val serviceConnection: BillingConnector
    abstract val productRepository: ProductSource
    abstract val purchaseRepository: PurchaseRepository
    abstract val purchaseNotifier: PurchaseQueue
    abstract val paidUser: PaidUserStore
    abstract val preferences: PurchaseStore
    abstract val analytics: EventSink

    companion object {
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var instance: BillingComponent

        val isInitialized: Boolean
            get() = ::instance.isInitialized
    }
}
