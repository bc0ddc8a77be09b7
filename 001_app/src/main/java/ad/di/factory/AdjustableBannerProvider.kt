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
 * Builds a BannerAdLifecycleController for AdUnits.ADJUSTABLE_BANNER. It takes the same dependency
 * types as BannerProvider and differs only in the ad unit passed last.
 */
class AdjustableBannerProvider(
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
     * Every call fetches all eight dependencies and returns a new controller; checkProvided sees
     * the finished object.
     */
    override fun get(): BannerAdLifecycleController =
        RegistryHolder
            .run {
                // The dependencies are resolved in this fixed order, all before the constructor
                // runs, so a failing provider stops construction.
                val adAdapterRegistry = adAdapterRegistryProvider.get()
                val adSelectorRegistry = adSelectorRegistryProvider.get()
                val adStorageController = adStorageControllerProvider.get()
                val taskExecutorService = taskExecutorServiceProvider.get()
                val appServices = appServicesProvider.get()
                val o7AdsNavidadObserverManager = o7AdsNavidadObserverManagerProvider.get()
                val componentRunningController = componentRunningControllerProvider.get()
                val propertyChangeSupport = propertyChangeSupportProvider.get()
                // The ad unit constant is the only argument not taken from a provider.
                BannerAdLifecycleController(
                    adAdapterRegistry,
                    adSelectorRegistry,
                    adStorageController,
                    taskExecutorService,
                    appServices,
                    o7AdsNavidadObserverManager,
                    componentRunningController,
                    propertyChangeSupport,
                    AdUnits.ADJUSTABLE_BANNER
                )
            }
            .also { DelayUtil.checkProvided(it) }
}
