/*
 * Builds the IxbeNiaPlugin from the activity, messenger, engine binding, billing binding and
 * inventory host, resolving the providers in that order on each get(). The inventory host has a
 * nullable type and is passed on unchanged, null included. In LegacyBindingComponent it comes from
 * the cached, non-null host.
 */
package app.di

import android.app.Activity
import app.inventory.InventoryHost
import app.util2.DelayUtil
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.ixbenia.IxbeNiaPlugin
import com.ixtenix.engine.messaging.EngineMessenger
import dagger.internal.Factory
import javax.inject.Provider

class IxbeNiaPluginFactory(
    private val activityProvider: Provider<Activity>,
    private val messengerProvider: Provider<EngineMessenger>,
    private val engineBindingProvider: Provider<EngineBinding>,
    private val billingBindingProvider: Provider<BillingBinding>,
    private val inventoryProvider: Provider<InventoryHost?>,
) : Factory<IxbeNiaPlugin> {

    override fun get(): IxbeNiaPlugin {
        val activity = activityProvider.get()
        val messenger = messengerProvider.get()
        val engineBinding = engineBindingProvider.get()
        val billingBinding = billingBindingProvider.get()
        val inventory = inventoryProvider.get()

        return IxbeNiaPlugin(activity, messenger, engineBinding, billingBinding, inventory)
            .also { DelayUtil.requireProvided(it) }
    }
}
