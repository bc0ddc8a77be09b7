/*
 * Builds the Felis billing binding from the activity, billing, messenger and analytics providers,
 * resolved in that order.
 */
package app.di

import androidx.fragment.app.FragmentActivity
import app.analytics.dispatch.EventSink
import app.executor.AppDispatchers
import app.util2.DelayUtil
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.billing.felis.FelisBillingBinding
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.billing.api.Billing
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class BillingBindingFactory(
    private val activityProvider: Provider<FragmentActivity>,
    private val billingProvider: Provider<Billing>,
    private val messengerProvider: Provider<EngineMessenger>,
    private val analyticsProvider: Provider<EventSink>,
) : Factory<BillingBinding> {

    override fun get(): BillingBinding {
        val activity = activityProvider.get()
        val billing = billingProvider.get()
        val messenger = messengerProvider.get()
        val analytics = analyticsProvider.get()

        // Each get() creates a new coroutine scope on the single worker dispatcher, and its
        // SupervisorJob keeps one failed child from cancelling the others or the scope.
        // LegacyBindingComponent caches the binding, so there is one scope per component. The
        // activity's lifecycle is passed alongside the activity itself.
        return FelisBillingBinding(
            activity.lifecycle,
            activity,
            CoroutineScope(AppDispatchers.dispatchers.singleWorker + SupervisorJob()),
            billing,
            messenger,
            analytics
        )
            .also { DelayUtil.requireProvided(it) }
    }
}
