package ad.di.factory

import mobile.ads.inventory.core.AppServices
import ad.core.display.AdDisplayStrategyProvider
import navidad.event.EventJsonBuilder
import ads.selection.navidad.LifecycleHost
import ad.fill.Loader
import app.state.flags.ContainerStateHandler
import ads.banner.ShownTimeTracker
import ads.banner.TimedDisplayStrategy
import app.banner.container.BannerAppContainer
import ads.banner.strategy.BannerAdDisplayManager
import ads.banner.strategy.BannerAdStorageController
import ads.banner.strategy.BannerAdUnitResult
import app.util2.DelayUtil
import com.ixtenix.inventory.api.core.AdUnits

/**
 * Same dependencies as BannerAdFactory2. TTFTV_INLINE_BANNER is the only thing that makes this
 * manager serve the inline banner unit.
 */
class InlineBannerAdFactory(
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
     * Each call resolves every provider and builds a new manager. The result is typed Any, so
     * callers must cast it to BannerAdDisplayManager.
     */
    override fun get(): Any {
        // Arguments follow the BannerAdDisplayManager constructor order, with the ad unit constant
        // last.
        val displayManager = BannerAdDisplayManager(
            adDisplayRegistry.get(),
            adUnitResultProcessor.get(),
            adStorageController.get(),
            taskExecutorService.get(),
            bannerAdContainerChoreographer.get(),
            o7AdsNavidadObserverManager.get(),
            appServices.get(),
            adEventUtil.get(),
            displayStateController.get(),
            AdUnits.TTFTV_INLINE_BANNER
        )
        DelayUtil.checkProvided(displayManager)
        return displayManager
    }
}
