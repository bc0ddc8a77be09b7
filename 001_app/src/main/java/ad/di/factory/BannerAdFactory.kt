/*
 * Assembles a BannerAdDisplayManager for injection. Each get() call resolves nine providers once
 * and passes their instances by position to a new manager, along with the fixed
 * AdUnits.DEFAULT_BANNER unit. The manager is then registered with DelayUtil and returned. Its
 * display strategy provider has the TimedDisplayStrategy type that BannerStorageBridgeFactory
 * produces, and the manager it returns is the type that BannerSelectorFactory requests.
 */
package ad.di.factory

import ads.banner.ShownTimeTracker
import ads.banner.TimedDisplayStrategy
import ads.banner.strategy.BannerAdDisplayManager
import ads.banner.strategy.BannerAdStorageController
import ads.banner.strategy.BannerAdUnitResult
import ad.fill.Loader
import app.ads.display.AdDisplayStrategyProvider
import app.banner.container.BannerAppContainer
import app.state.flags.ContainerStateHandler
import app.util2.DelayUtil
import ads.selection.navidad.LifecycleHost
import com.ixtenix.inventory.api.core.AdUnits
import mobile.ads.inventory.core.AppServices
import navidad.event.EventJsonBuilder

class BannerAdFactory(
    val adDisplayRegistry: javax.inject.Provider<AdDisplayStrategyProvider<TimedDisplayStrategy<BannerAdUnitResult>>>,
    val adUnitResultProcessor: javax.inject.Provider<ShownTimeTracker<BannerAdUnitResult>>,
    val adStorageController: javax.inject.Provider<BannerAdStorageController>,
    val taskExecutorService: javax.inject.Provider<Loader>,
    val bannerAdContainerChoreographer: javax.inject.Provider<BannerAppContainer>,
    val o7AdsNavidadObserverManager: javax.inject.Provider<LifecycleHost>,
    val appServices: javax.inject.Provider<AppServices>,
    val adEventUtil: javax.inject.Provider<EventJsonBuilder>,
    val displayStateController: javax.inject.Provider<ContainerStateHandler>
) : dagger.internal.Factory<ads.banner.strategy.BannerAdDisplayManager> {
    override fun get(): ads.banner.strategy.BannerAdDisplayManager {
        // Every provider is resolved before the constructor runs, so if any get() throws, no
        // manager is built or registered.
        val adDisplayRegistry = adDisplayRegistry.get()
        val adUnitResultProcessor = adUnitResultProcessor.get()
        val adStorageController = adStorageController.get()
        val taskExecutorService = taskExecutorService.get()
        val bannerAdContainerChoreographer = bannerAdContainerChoreographer.get()
        val o7AdsNavidadObserverManager = o7AdsNavidadObserverManager.get()
        val appServices = appServices.get()
        val adEventUtil = adEventUtil.get()
        val displayStateController = displayStateController.get()
        val instances: AdDisplayModule.AdDisplayModuleInstances = AdDisplayModule.instance
        // The arguments are positional and must follow the constructor's parameter order. The last
        // argument ties this manager to the default banner unit instead of taking the unit from a
        // provider.
        val controller: BannerAdDisplayManager = BannerAdDisplayManager(
                adDisplayRegistry,
                adUnitResultProcessor,
                adStorageController,
                taskExecutorService,
                bannerAdContainerChoreographer,
                o7AdsNavidadObserverManager,
                appServices,
                adEventUtil,
                displayStateController,
                AdUnits.DEFAULT_BANNER
        )
        // The object that is registered is the same object that is returned, so DelayUtil and
        // callers share one manager per get() call.
        DelayUtil.register(controller)
        return controller
    }
}
