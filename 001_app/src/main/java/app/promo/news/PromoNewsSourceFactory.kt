/*
 * Dagger factory with no caching of its own: every get call resolves all five providers at that
 * moment and builds a new manager, so two calls give two managers.
 */
package app.promo.news

import android.app.Activity
import app.inventory.InventoryHost
import app.util2.DelayUtil
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.engine.promo.PromoNewsManager
import com.ixtenix.felis.core.config.Config
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Builds the activity's promo news manager, the legacy side of the promo news binding.
 */
class PromoNewsSourceFactory(
    private val activityProvider: Provider<Activity>,
    private val messengerProvider: Provider<EngineMessenger>,
    private val engineBindingProvider: Provider<EngineBinding>,
    private val configurationProvider: Provider<Config>,
    private val inventoryHostProvider: Provider<InventoryHost>,
) : Factory<PromoNewsManager> {

    override fun get(): PromoNewsManager {
        // Arguments go to PromoNewsManager in this order; also passes the new manager to
        // DelayUtil.requireProvided and still returns the manager itself.
        return PromoNewsManager(
            activityProvider.get(),
            messengerProvider.get(),
            engineBindingProvider.get(),
            configurationProvider.get(),
            inventoryHostProvider.get(),
        ).also { DelayUtil.requireProvided(it) }
    }
}
