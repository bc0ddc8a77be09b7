/*
 * Supplies an InterstitialAdController with AdUnits.DEFAULT_INTERSTITIAL as its last constructor
 * argument. The eight stored javax.inject providers are each read once per get call, and the
 * values are passed in order to the constructor. The object passes through DelayUtil.checkProvided
 * before it is returned. This provider uses the ads.interstitial2 classes, while ZenmeViaProvider
 * builds InterstitialAdSelector from the ads.interstitial package.
 */
package ad.di.factory

import ad.fill.Loader
import mobile.ads.inventory.core.AppServices
import ads.interstitial2.InterstitialAdController
import ads.interstitial2.InterstitialAdStorage
import ads.selection.navidad.AdPlanner
import ads.selection.navidad.LifecycleHost
import app.ads.adapter.AdAdapterRegistry
import app.state.flags.Flag
import app.util2.DelayUtil
import com.ixtenix.inventory.api.core.AdUnits
import java.beans.PropertyChangeSupport

class InterstitialProvider(
    @JvmField val adAdapterRegistryProvider: javax.inject.Provider<AdAdapterRegistry>,
    @JvmField val adSelectorRegistryProvider: javax.inject.Provider<AdPlanner>,
    @JvmField val adStorageControllerProvider: javax.inject.Provider<InterstitialAdStorage>,
    @JvmField val taskExecutorServiceProvider: javax.inject.Provider<Loader>,
    @JvmField val appServicesProvider: javax.inject.Provider<AppServices>,
    @JvmField val o7AdsNavidadObserverManagerProvider: javax.inject.Provider<LifecycleHost>,
    @JvmField val componentRunningControllerProvider: javax.inject.Provider<Flag>,
    @JvmField val propertyChangeSupportProvider: javax.inject.Provider<PropertyChangeSupport>,
) : dagger.internal.Factory<ads.selection.navidad.ActivityBinder> {
    /**
     * Returning InterstitialAdController is allowed because it is an ActivityBinder. Because also
     * ignores what checkProvided returns, the built controller is the result.
     */
    override fun get(): InterstitialAdController =
        RegistryHolder
            .run {
                // The providers are called fresh on every get, so any caching belongs to them and
                // not to this factory.
                val adAdapterRegistry = adAdapterRegistryProvider.get()
                val adSelectorRegistry = adSelectorRegistryProvider.get()
                val adStorageController = adStorageControllerProvider.get()
                val taskExecutorService = taskExecutorServiceProvider.get()
                val appServices = appServicesProvider.get()
                val o7AdsNavidadObserverManager = o7AdsNavidadObserverManagerProvider.get()
                val componentRunningController = componentRunningControllerProvider.get()
                val propertyChangeSupport = propertyChangeSupportProvider.get()
                // The third argument is an InterstitialAdStorage. A new dependency must be added
                // in the slot the constructor expects.
                InterstitialAdController(
                    adAdapterRegistry,
                    adSelectorRegistry,
                    adStorageController,
                    taskExecutorService,
                    appServices,
                    o7AdsNavidadObserverManager,
                    componentRunningController,
                    propertyChangeSupport,
                    AdUnits.DEFAULT_INTERSTITIAL
                )
            }
            .also { DelayUtil.checkProvided(it) }
}
