/*
 * Binds the generic BannerController to banner types. The result type is fixed to
 * BannerAdUnitResult and the strategy type to TimedDisplayStrategy. Every collaborator is passed
 * straight to the base class, and no behaviour is added here.
 */
package ads.banner.strategy

import com.ixtenix.inventory.api.core.AdUnits
import ads.banner.BannerController
import ads.banner.TimedDisplayStrategy
import app.ads.display.AdDisplayStrategyProvider
import app.ads.display.ResultSink
import ad.fill.Loader
import app.banner.container.BannerContainer
import ads.selection.navidad.LifecycleHost
import mobile.ads.inventory.core.AppServices
import navidad.event.EventJsonBuilder
import app.state.flags.ContainerStateHandler

/**
 * The base class takes its arguments in a different order: the storage controller goes second, the
 * result processor third, and adUnit before displayStateController. Keep that mapping when
 * editing.
 */
class BannerAdDisplayManager(
    adDisplayRegistry: AdDisplayStrategyProvider<TimedDisplayStrategy<BannerAdUnitResult>>,
    adUnitResultProcessor: ResultSink<BannerAdUnitResult>,
    bannerAdStorageController: BannerAdStorageController,
    taskExecutorService: Loader,
    bannerAdDisplayChoreographer: BannerContainer,
    o7AdsNavidadObserverManager: LifecycleHost,
    appServices: AppServices,
    adEventUtil: EventJsonBuilder,
    displayStateController: ContainerStateHandler,
    adUnit: AdUnits
) : BannerController<BannerAdUnitResult, TimedDisplayStrategy<BannerAdUnitResult>>(
    adDisplayRegistry, bannerAdStorageController, adUnitResultProcessor, taskExecutorService,
    bannerAdDisplayChoreographer, o7AdsNavidadObserverManager, appServices, adEventUtil,
    adUnit, displayStateController)
