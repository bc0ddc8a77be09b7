/*
 * Supplies a NavidadAdManager built with AdUnits.DEFAULT_SPLASH as its last argument. Each get
 * call reads one value from every one of the eight stored providers, passes them positionally to
 * the constructor, and hands the manager to DelayUtil.checkProvided before returning it. The third
 * slot here holds an AdUnitResultFactory, and the remaining inputs match those of the other unit
 * providers in this package.
 */
package ad.di.factory

import ad.fill.Loader
import mobile.ads.inventory.core.AppServices
import ads.selection.navidad.AdPlanner
import ads.selection.navidad.LifecycleHost
import app.ads.adapter.AdAdapterRegistry
import app.ads.navidad.display.strategy.AdUnitResultFactory
import app.ads.navidad.display.strategy.NavidadAdManager
import app.state.flags.Flag
import app.util2.DelayUtil
import com.ixtenix.inventory.api.core.AdUnits
import java.beans.PropertyChangeSupport

class SplashProvider(
    @JvmField val adAdapterRegistryProvider: javax.inject.Provider<AdAdapterRegistry>,
    @JvmField val adSelectorRegistryProvider: javax.inject.Provider<AdPlanner>,
    @JvmField val adStorageControllerProvider: javax.inject.Provider<AdUnitResultFactory>,
    @JvmField val taskExecutorServiceProvider: javax.inject.Provider<Loader>,
    @JvmField val appServicesProvider: javax.inject.Provider<AppServices>,
    @JvmField val o7AdsNavidadObserverManagerProvider: javax.inject.Provider<LifecycleHost>,
    @JvmField val componentRunningControllerProvider: javax.inject.Provider<Flag>,
    @JvmField val propertyChangeSupportProvider: javax.inject.Provider<PropertyChangeSupport>,
) : dagger.internal.Factory<ads.selection.navidad.ActivityBinder> {
    /**
     * The override may return NavidadAdManager because it is an ActivityBinder. RegistryHolder's
     * memberless companion contributes nothing to the block.
     */
    override fun get(): NavidadAdManager =
        RegistryHolder
            .run {
                // Every call draws fresh values from all eight providers, so whether instances are
                // shared is decided by those providers.
                val adAdapterRegistry = adAdapterRegistryProvider.get()
                val adSelectorRegistry = adSelectorRegistryProvider.get()
                val adStorageController = adStorageControllerProvider.get()
                val taskExecutorService = taskExecutorServiceProvider.get()
                val appServices = appServicesProvider.get()
                val o7AdsNavidadObserverManager = o7AdsNavidadObserverManagerProvider.get()
                val componentRunningController = componentRunningControllerProvider.get()
                val propertyChangeSupport = propertyChangeSupportProvider.get()
                // The arguments are positional, so adding or reordering one means changing the
                // field, the local and this slot together.
                NavidadAdManager(
                    adAdapterRegistry,
                    adSelectorRegistry,
                    adStorageController,
                    taskExecutorService,
                    appServices,
                    o7AdsNavidadObserverManager,
                    componentRunningController,
                    propertyChangeSupport,
                    AdUnits.DEFAULT_SPLASH
                )
            }
            .also { DelayUtil.checkProvided(it) }
}
