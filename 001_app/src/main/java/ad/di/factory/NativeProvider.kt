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

/**
 * Builds a UnitBoundSelector for AdUnits.DEFAULT_NATIVE. Despite its name,
 * adStorageControllerProvider yields an AdResultFactory here.
 */
class NativeProvider(
    @JvmField val adAdapterRegistryProvider: l.a.a<AdAdapterRegistry>,
    @JvmField val adSelectorRegistryProvider: l.a.a<AdPlanner>,
    @JvmField val adStorageControllerProvider: l.a.a<AdResultFactory>,
    @JvmField val taskExecutorServiceProvider: l.a.a<Loader>,
    @JvmField val appServicesProvider: l.a.a<AppServices>,
    @JvmField val o7AdsNavidadObserverManagerProvider: l.a.a<LifecycleHost>,
    @JvmField val componentRunningControllerProvider: l.a.a<Flag>,
    @JvmField val propertyChangeSupportProvider: l.a.a<PropertyChangeSupport>,
) : k.b.c {
    /**
     * Each call fetches the dependencies again and returns a new selector; this class caches
     * nothing.
     */
    override fun get(): UnitBoundSelector =
        RegistryHolder
            .run {
                // All eight values are resolved up front, in the order the constructor expects.
                val adAdapterRegistry = adAdapterRegistryProvider.get()
                val adSelectorRegistry = adSelectorRegistryProvider.get()
                val adStorageController = adStorageControllerProvider.get()
                val taskExecutorService = taskExecutorServiceProvider.get()
                val appServices = appServicesProvider.get()
                val o7AdsNavidadObserverManager = o7AdsNavidadObserverManagerProvider.get()
                val componentRunningController = componentRunningControllerProvider.get()
                val propertyChangeSupport = propertyChangeSupportProvider.get()
                // The ad unit passed last is constant and ties this selector to native inventory.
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
