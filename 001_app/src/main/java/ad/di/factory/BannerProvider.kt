/*
 * Supplies a BannerAdLifecycleController built with AdUnits.DEFAULT_BANNER as its final argument.
 * Each get call draws one value from each of the eight stored providers and feeds them
 * positionally to the constructor. It then lets DelayUtil.checkProvided see the result, and also
 * returns the object unchanged. AdjustableBannerProvider repeats this with the same inputs and
 * only a different AdUnits constant, so a change to the constructor must be made in both.
 */
package ad.di.factory

import ad.fill.Loader
import ads.banner.strategy.BannerAdLifecycleController
import ads.banner.strategy.BannerAdStorageController
import mobile.ads.inventory.core.AppServices
import ads.selection.navidad.AdPlanner
import ads.selection.navidad.LifecycleHost
import app.ads.adapter.AdAdapterRegistry
import app.state.flags.Flag
import app.util2.DelayUtil
import com.ixtenix.inventory.api.core.AdUnits
import java.beans.PropertyChangeSupport

class BannerProvider(
    @JvmField val adAdapterRegistryProvider: javax.inject.Provider<AdAdapterRegistry>,
    @JvmField val adSelectorRegistryProvider: javax.inject.Provider<AdPlanner>,
    @JvmField val adStorageControllerProvider: javax.inject.Provider<BannerAdStorageController>,
    @JvmField val taskExecutorServiceProvider: javax.inject.Provider<Loader>,
    @JvmField val appServicesProvider: javax.inject.Provider<AppServices>,
    @JvmField val o7AdsNavidadObserverManagerProvider: javax.inject.Provider<LifecycleHost>,
    @JvmField val componentRunningControllerProvider: javax.inject.Provider<Flag>,
    @JvmField val propertyChangeSupportProvider: javax.inject.Provider<PropertyChangeSupport>,
) : dagger.internal.Factory<ads.selection.navidad.ActivityBinder> {
    /**
     * The return type may be narrower than ActivityBinder because BannerAdLifecycleController
     * implements it. RegistryHolder's memberless companion only serves as the receiver of run.
     */
    override fun get(): BannerAdLifecycleController =
        RegistryHolder
            .run {
                // Each call asks every provider anew, and the values are read in the same order
                // the constructor takes them.
                val adAdapterRegistry = adAdapterRegistryProvider.get()
                val adSelectorRegistry = adSelectorRegistryProvider.get()
                val adStorageController = adStorageControllerProvider.get()
                val taskExecutorService = taskExecutorServiceProvider.get()
                val appServices = appServicesProvider.get()
                val o7AdsNavidadObserverManager = o7AdsNavidadObserverManagerProvider.get()
                val componentRunningController = componentRunningControllerProvider.get()
                val propertyChangeSupport = propertyChangeSupportProvider.get()
                // Swapping the AdUnits constant here changes which unit the controller serves
                // without touching the other seven arguments.
                BannerAdLifecycleController(
                    adAdapterRegistry,
                    adSelectorRegistry,
                    adStorageController,
                    taskExecutorService,
                    appServices,
                    o7AdsNavidadObserverManager,
                    componentRunningController,
                    propertyChangeSupport,
                    AdUnits.DEFAULT_BANNER
                )
            }
            .also { DelayUtil.checkProvided(it) }
}
