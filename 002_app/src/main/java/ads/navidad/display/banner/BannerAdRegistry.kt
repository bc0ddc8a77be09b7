/*
 * Binds the banner result and display types to the shared banner display registry, passing every
 * constructor argument straight to the base class. The base constructor takes the storage
 * controller second and the ad unit before the display state holder, so its argument order differs
 * from this constructor's parameter order.
 */
package ads.navidad.display.banner

import com.ixtenix.inventory.api.core.AdUnits
import ads.navidad.display.BannerAdDisplay
import ads.navidad.display.BaseBannerDisplayRegistry
import ads.navidad.display.choreography.BannerDisplayChoreographer
import app.selection.StateObserver
import app.ads.inventory.AppServices
import app.running.state.ContainerStateHolder
import navidad.executor.TaskExecutorService
import navidad.mediation.display.AdDisplayRegistry
import navidad.mediation.display.AdUnitResultProcessor
import navidad.mediation.event.EventUtils

/**
 * Adds no members; when changing a constructor parameter, keep the base-class argument order in
 * step.
 */
internal class BannerAdRegistry(
    adDisplayRegistry: AdDisplayRegistry<BannerAdDisplay<BannerAdUnitResult>>,
    adUnitResultProcessor: AdUnitResultProcessor<BannerAdUnitResult>,
    bannerAdStorageController: BannerAdStorageController,
    taskExecutorService: TaskExecutorService,
    bannerAdDisplayChoreographer: BannerDisplayChoreographer,
    o7AdsNavidadObserverManager: StateObserver,
    appServices: AppServices,
    adEventUtil: EventUtils,
    displayStateController: ContainerStateHolder,
    adUnit: AdUnits
) : BaseBannerDisplayRegistry<BannerAdUnitResult, BannerAdDisplay<BannerAdUnitResult>>(
    adDisplayRegistry, bannerAdStorageController, adUnitResultProcessor, taskExecutorService,
    bannerAdDisplayChoreographer, o7AdsNavidadObserverManager, appServices, adEventUtil,
    adUnit, displayStateController
)
