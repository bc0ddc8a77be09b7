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

/**
 * Builds the banner display manager from nine providers. The manager is bound to
 * AdUnits.DEFAULT_BANNER, so another banner unit needs its own factory.
 */
class BannerAdFactory(
    val adDisplayRegistry: l.a.a<AdDisplayStrategyProvider<TimedDisplayStrategy<BannerAdUnitResult>>>,
    val adUnitResultProcessor: l.a.a<ShownTimeTracker<BannerAdUnitResult>>,
    val adStorageController: l.a.a<BannerAdStorageController>,
    val taskExecutorService: l.a.a<Loader>,
    val bannerAdContainerChoreographer: l.a.a<BannerAppContainer>,
    val o7AdsNavidadObserverManager: l.a.a<LifecycleHost>,
    val appServices: l.a.a<AppServices>,
    val adEventUtil: l.a.a<EventJsonBuilder>,
    val displayStateController: l.a.a<ContainerStateHandler>
) : k.b.c {
    /**
     * Each call resolves every provider again and constructs a new manager. Nothing is cached
     * here, so keeping a single instance must be arranged by whoever calls this.
     */
    override fun get(): Any {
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
        // Arguments are positional and follow the constructor's declared order, with the fixed
        // banner unit last.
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
        // Registration happens before the return, so a caller never receives an unregistered
        // manager.
        DelayUtil.register(controller)
        return controller
    }
}
