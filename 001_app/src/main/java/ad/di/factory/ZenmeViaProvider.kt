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

/**
 * Builds an InterstitialAdSelector for AdUnits.DEFAULT_AUTO_NEWS. It uses the ads.interstitial
 * storage and selector types, not the ads.interstitial2 ones in InterstitialProvider.
 */
class ZenmeViaProvider(
    @JvmField val adAdapterRegistryProvider: l.a.a<AdAdapterRegistry>,
    @JvmField val adSelectorRegistryProvider: l.a.a<AdPlanner>,
    @JvmField val adStorageControllerProvider: l.a.a<InterstitialAdStorageController>,
    @JvmField val taskExecutorServiceProvider: l.a.a<Loader>,
    @JvmField val appServicesProvider: l.a.a<AppServices>,
    @JvmField val o7AdsNavidadObserverManagerProvider: l.a.a<LifecycleHost>,
    @JvmField val componentRunningControllerProvider: l.a.a<Flag>,
    @JvmField val propertyChangeSupportProvider: l.a.a<PropertyChangeSupport>,
) : k.b.c {
    /**
     * A new selector is created on each call; nothing is cached here.
     */
    override fun get(): InterstitialAdSelector =
        RegistryHolder
            .run {
                // All dependencies are fetched before construction, in the order the constructor
                // takes them.
                val adAdapterRegistry = adAdapterRegistryProvider.get()
                val adSelectorRegistry = adSelectorRegistryProvider.get()
                val adStorageController = adStorageControllerProvider.get()
                val taskExecutorService = taskExecutorServiceProvider.get()
                val appServices = appServicesProvider.get()
                val o7AdsNavidadObserverManager = o7AdsNavidadObserverManagerProvider.get()
                val componentRunningController = componentRunningControllerProvider.get()
                val propertyChangeSupport = propertyChangeSupportProvider.get()
                // The ad unit is fixed here; it is not supplied by a provider.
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
