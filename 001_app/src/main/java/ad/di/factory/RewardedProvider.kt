/*
 * Supplies a RewardedUnitSelector whose final constructor argument is AdUnits.DEFAULT_REWARDED.
 * The eight javax.inject providers stored as fields are each asked for one value per get call. The
 * values go in order to the constructor, and the finished selector passes through
 * DelayUtil.checkProvided on its way out. The third slot carries a RewardedAdResultFactory, and
 * the other seven inputs match those of the sibling providers.
 */
package ad.di.factory

import ad.fill.Loader
import mobile.ads.inventory.core.AppServices
import ads.navidad.rewarded.standard.RewardedAdResultFactory
import ads.navidad.rewarded.standard.RewardedUnitSelector
import ads.selection.navidad.AdPlanner
import ads.selection.navidad.LifecycleHost
import app.ads.adapter.AdAdapterRegistry
import app.state.flags.Flag
import app.util2.DelayUtil
import com.ixtenix.inventory.api.core.AdUnits
import java.beans.PropertyChangeSupport

class RewardedProvider(
    @JvmField val adAdapterRegistryProvider: javax.inject.Provider<AdAdapterRegistry>,
    @JvmField val adSelectorRegistryProvider: javax.inject.Provider<AdPlanner>,
    @JvmField val adStorageControllerProvider: javax.inject.Provider<RewardedAdResultFactory>,
    @JvmField val taskExecutorServiceProvider: javax.inject.Provider<Loader>,
    @JvmField val appServicesProvider: javax.inject.Provider<AppServices>,
    @JvmField val o7AdsNavidadObserverManagerProvider: javax.inject.Provider<LifecycleHost>,
    @JvmField val componentRunningControllerProvider: javax.inject.Provider<Flag>,
    @JvmField val propertyChangeSupportProvider: javax.inject.Provider<PropertyChangeSupport>,
) : dagger.internal.Factory<ads.selection.navidad.ActivityBinder> {
    /**
     * RewardedUnitSelector may be returned because it implements ActivityBinder. also hands back
     * the built object regardless of what checkProvided returns.
     */
    override fun get(): RewardedUnitSelector =
        RegistryHolder
            .run {
                // Each get call asks all eight providers again, so this factory never caches
                // anything itself.
                val adAdapterRegistry = adAdapterRegistryProvider.get()
                val adSelectorRegistry = adSelectorRegistryProvider.get()
                val adStorageController = adStorageControllerProvider.get()
                val taskExecutorService = taskExecutorServiceProvider.get()
                val appServices = appServicesProvider.get()
                val o7AdsNavidadObserverManager = o7AdsNavidadObserverManagerProvider.get()
                val componentRunningController = componentRunningControllerProvider.get()
                val propertyChangeSupport = propertyChangeSupportProvider.get()
                // The positional order here must match RewardedUnitSelector's constructor, and
                // only the AdUnits constant names the rewarded unit.
                RewardedUnitSelector(
                    adAdapterRegistry,
                    adSelectorRegistry,
                    adStorageController,
                    taskExecutorService,
                    appServices,
                    o7AdsNavidadObserverManager,
                    componentRunningController,
                    propertyChangeSupport,
                    AdUnits.DEFAULT_REWARDED
                )
            }
            .also { DelayUtil.checkProvided(it) }
}
