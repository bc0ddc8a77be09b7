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

/**
 * Builds a BannerAdLifecycleController for AdUnits.DEFAULT_BANNER. It mirrors
 * AdjustableBannerProvider, and the two differ only in the ad unit constant.
 */
class BannerProvider(
    @JvmField val adAdapterRegistryProvider: l.a.a<AdAdapterRegistry>,
    @JvmField val adSelectorRegistryProvider: l.a.a<AdPlanner>,
    @JvmField val adStorageControllerProvider: l.a.a<BannerAdStorageController>,
    @JvmField val taskExecutorServiceProvider: l.a.a<Loader>,
    @JvmField val appServicesProvider: l.a.a<AppServices>,
    @JvmField val o7AdsNavidadObserverManagerProvider: l.a.a<LifecycleHost>,
    @JvmField val componentRunningControllerProvider: l.a.a<Flag>,
    @JvmField val propertyChangeSupportProvider: l.a.a<PropertyChangeSupport>,
) : k.b.c {
    /**
     * Every call fetches each dependency again and returns a new controller; checkProvided runs on
     * the finished object.
     */
    override fun get(): BannerAdLifecycleController =
        RegistryHolder
            .run {
                // Resolution order matches the constructor's parameter order; all eight are
                // obtained before anything is built.
                val adAdapterRegistry = adAdapterRegistryProvider.get()
                val adSelectorRegistry = adSelectorRegistryProvider.get()
                val adStorageController = adStorageControllerProvider.get()
                val taskExecutorService = taskExecutorServiceProvider.get()
                val appServices = appServicesProvider.get()
                val o7AdsNavidadObserverManager = o7AdsNavidadObserverManagerProvider.get()
                val componentRunningController = componentRunningControllerProvider.get()
                val propertyChangeSupport = propertyChangeSupportProvider.get()
                // The final argument binds this controller to the default banner unit.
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
