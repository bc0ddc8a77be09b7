/*
 * Supplies a BannerAdLifecycleController whose last constructor argument is
 * AdUnits.ADJUSTABLE_BANNER. Eight javax.inject providers are kept as fields. Each get call takes
 * one value from every provider and passes them in order, with the unit constant, to the
 * constructor. The new object goes to DelayUtil.checkProvided before it is returned.
 * BannerProvider builds the same class from the same eight inputs, so the AdUnits constant is the
 * only thing that sets the two apart.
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

class AdjustableBannerProvider(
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
     * Overriding with BannerAdLifecycleController compiles only because it is an ActivityBinder.
     * RegistryHolder's companion has no members, so run just yields the value of the block.
     */
    override fun get(): BannerAdLifecycleController =
        RegistryHolder
            .run {
                // All eight providers are queried again on every call, so the providers alone
                // decide whether instances are reused.
                val adAdapterRegistry = adAdapterRegistryProvider.get()
                val adSelectorRegistry = adSelectorRegistryProvider.get()
                val adStorageController = adStorageControllerProvider.get()
                val taskExecutorService = taskExecutorServiceProvider.get()
                val appServices = appServicesProvider.get()
                val o7AdsNavidadObserverManager = o7AdsNavidadObserverManagerProvider.get()
                val componentRunningController = componentRunningControllerProvider.get()
                val propertyChangeSupport = propertyChangeSupportProvider.get()
                // The arguments are positional, so a new dependency needs a field, a local and an
                // argument in the matching slot.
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
