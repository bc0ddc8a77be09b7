/*
 * Builds an ads.interstitial2 InterstitialAdController bound to AdUnits.TTFTV_INTERSTITIAL from
 * eight injected dependencies. It registers the controller with DelayUtil and returns it as an
 * ActivityBinder. MrecControllerProvider has the same shape and differs only in the storage type
 * and the unit.
 */
package ad.di.factory

import mobile.ads.inventory.core.AppServices
import app.ads.adapter.AdAdapterRegistry
import ads.selection.navidad.AdPlanner
import ads.selection.navidad.LifecycleHost
import ad.fill.Loader
import app.state.flags.Flag
import ads.interstitial2.InterstitialAdController
import ads.interstitial2.InterstitialAdStorage
import app.util2.DelayUtil
import com.ixtenix.inventory.api.core.AdUnits
import dagger.internal.Factory
import javax.inject.Provider
import java.beans.PropertyChangeSupport

/**
 * Declared as an ActivityBinder factory, while get() returns the concrete controller type.
 */
class InterstitialControllerProvider (
    private val adAdapterRegistryProvider: Provider<AdAdapterRegistry>,
    private val adSelectorRegistryProvider: Provider<AdPlanner>,
    private val adStorageControllerProvider: Provider<InterstitialAdStorage>,
    private val taskExecutorServiceProvider: Provider<Loader>,
    private val appServicesProvider: Provider<AppServices>,
    private val observerManagerProvider: Provider<LifecycleHost>,
    private val componentRunningControllerProvider: Provider<Flag>,
    private val propertyChangeSupportProvider: Provider<PropertyChangeSupport>
) : Factory<ads.selection.navidad.ActivityBinder> {
    override fun get(): InterstitialAdController {
        val adAdapterRegistry: AdAdapterRegistry = adAdapterRegistryProvider.get()
        val adSelectorRegistry: AdPlanner = adSelectorRegistryProvider.get()
        // This is the ads.interstitial2 storage, the same type ControllerFactories wraps in the
        // interstitial2 registry.
        val adStorageController: InterstitialAdStorage = adStorageControllerProvider.get()
        val taskExecutorService: Loader = taskExecutorServiceProvider.get()
        val appServices: AppServices = appServicesProvider.get()
        val o7AdsNavidadObserverManager: LifecycleHost = observerManagerProvider.get()
        val componentRunningController: Flag = componentRunningControllerProvider.get()
        val propertyChangeSupport: PropertyChangeSupport = propertyChangeSupportProvider.get()
        val adControllerModule = AdControllerModule.Companion
        // Arguments are positional, and the unit is not injected, so every controller from this
        // factory is for AdUnits.TTFTV_INTERSTITIAL.
        val instance =
            InterstitialAdController(
                adAdapterRegistry,
                adSelectorRegistry,
                adStorageController,
                taskExecutorService,
                appServices,
                o7AdsNavidadObserverManager,
                componentRunningController,
                propertyChangeSupport,
                AdUnits.TTFTV_INTERSTITIAL
            )
        // A new controller is made and registered on every get().
        DelayUtil.register(instance)
        return instance
    }
}
