/*
 * Supplies an InterstitialAdSelector whose last constructor argument is AdUnits.DEFAULT_AUTO_NEWS.
 * On each get call, the eight stored providers are each read once and their values passed in
 * constructor order. The selector is then shown to DelayUtil.checkProvided and returned. It uses
 * the ads.interstitial classes, including InterstitialAdStorageController in the third slot,
 * whereas InterstitialProvider builds from ads.interstitial2.
 */
package ad.di.factory

import ad.fill.Loader
import mobile.ads.inventory.core.AppServices
import ads.interstitial.InterstitialAdSelector
import ads.interstitial.InterstitialAdStorageController
import ads.selection.navidad.AdPlanner
import ads.selection.navidad.LifecycleHost
import app.ads.adapter.AdAdapterRegistry
import app.state.flags.Flag
import app.util2.DelayUtil
import com.ixtenix.inventory.api.core.AdUnits
import java.beans.PropertyChangeSupport

class ZenmeViaProvider(
    @JvmField val adAdapterRegistryProvider: javax.inject.Provider<AdAdapterRegistry>,
    @JvmField val adSelectorRegistryProvider: javax.inject.Provider<AdPlanner>,
    @JvmField val adStorageControllerProvider: javax.inject.Provider<InterstitialAdStorageController>,
    @JvmField val taskExecutorServiceProvider: javax.inject.Provider<Loader>,
    @JvmField val appServicesProvider: javax.inject.Provider<AppServices>,
    @JvmField val o7AdsNavidadObserverManagerProvider: javax.inject.Provider<LifecycleHost>,
    @JvmField val componentRunningControllerProvider: javax.inject.Provider<Flag>,
    @JvmField val propertyChangeSupportProvider: javax.inject.Provider<PropertyChangeSupport>,
) : dagger.internal.Factory<ads.selection.navidad.ActivityBinder> {
    /**
     * Returning InterstitialAdSelector compiles because it implements ActivityBinder. also returns
     * the built object whatever checkProvided does.
     */
    override fun get(): InterstitialAdSelector =
        RegistryHolder
            .run {
                // All eight providers are queried again on every get, so this class adds no
                // caching of its own.
                val adAdapterRegistry = adAdapterRegistryProvider.get()
                val adSelectorRegistry = adSelectorRegistryProvider.get()
                val adStorageController = adStorageControllerProvider.get()
                val taskExecutorService = taskExecutorServiceProvider.get()
                val appServices = appServicesProvider.get()
                val o7AdsNavidadObserverManager = o7AdsNavidadObserverManagerProvider.get()
                val componentRunningController = componentRunningControllerProvider.get()
                val propertyChangeSupport = propertyChangeSupportProvider.get()
                // The arguments are positional, so the order must match InterstitialAdSelector's
                // constructor, and only the AdUnits constant selects the unit.
                InterstitialAdSelector(
                    adAdapterRegistry,
                    adSelectorRegistry,
                    adStorageController,
                    taskExecutorService,
                    appServices,
                    o7AdsNavidadObserverManager,
                    componentRunningController,
                    propertyChangeSupport,
                    AdUnits.DEFAULT_AUTO_NEWS
                )
            }
            .also { DelayUtil.checkProvided(it) }
}
