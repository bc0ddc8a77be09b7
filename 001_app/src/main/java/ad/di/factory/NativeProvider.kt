/*
 * Supplies a UnitBoundSelector built with AdUnits.DEFAULT_NATIVE. Every get call pulls one value
 * from each of the eight stored providers, passes them positionally with the unit constant, and
 * shows the new selector to DelayUtil.checkProvided before returning it. Its third input is an
 * AdResultFactory, where the banner and interstitial providers pass a storage controller in that
 * slot.
 */
package ad.di.factory

import ad.fill.Loader
import mobile.ads.inventory.core.AppServices
import ads.navidad.legacy.standard.AdResultFactory
import ads.navidad.legacy.standard.UnitBoundSelector
import ads.selection.navidad.AdPlanner
import ads.selection.navidad.LifecycleHost
import app.ads.adapter.AdAdapterRegistry
import app.state.flags.Flag
import app.util2.DelayUtil
import com.ixtenix.inventory.api.core.AdUnits
import java.beans.PropertyChangeSupport

class NativeProvider(
    @JvmField val adAdapterRegistryProvider: javax.inject.Provider<AdAdapterRegistry>,
    @JvmField val adSelectorRegistryProvider: javax.inject.Provider<AdPlanner>,
    @JvmField val adStorageControllerProvider: javax.inject.Provider<AdResultFactory>,
    @JvmField val taskExecutorServiceProvider: javax.inject.Provider<Loader>,
    @JvmField val appServicesProvider: javax.inject.Provider<AppServices>,
    @JvmField val o7AdsNavidadObserverManagerProvider: javax.inject.Provider<LifecycleHost>,
    @JvmField val componentRunningControllerProvider: javax.inject.Provider<Flag>,
    @JvmField val propertyChangeSupportProvider: javax.inject.Provider<PropertyChangeSupport>,
) : dagger.internal.Factory<ads.selection.navidad.ActivityBinder> {
    /**
     * The narrower return type compiles because UnitBoundSelector is an ActivityBinder. run on
     * RegistryHolder's empty companion only evaluates the block.
     */
    override fun get(): UnitBoundSelector =
        RegistryHolder
            .run {
                // All eight providers are read again on each call, so reuse of instances depends
                // on how they are bound.
                val adAdapterRegistry = adAdapterRegistryProvider.get()
                val adSelectorRegistry = adSelectorRegistryProvider.get()
                val adStorageController = adStorageControllerProvider.get()
                val taskExecutorService = taskExecutorServiceProvider.get()
                val appServices = appServicesProvider.get()
                val o7AdsNavidadObserverManager = o7AdsNavidadObserverManagerProvider.get()
                val componentRunningController = componentRunningControllerProvider.get()
                val propertyChangeSupport = propertyChangeSupportProvider.get()
                // The arguments are positional, so their order must follow UnitBoundSelector's
                // constructor exactly.
                UnitBoundSelector(
                    adAdapterRegistry,
                    adSelectorRegistry,
                    adStorageController,
                    taskExecutorService,
                    appServices,
                    o7AdsNavidadObserverManager,
                    componentRunningController,
                    propertyChangeSupport,
                    AdUnits.DEFAULT_NATIVE
                )
            }
            .also { DelayUtil.checkProvided(it) }
}
