/*
 * Specializes BannerPresenter for MrecAdUnitResult. It wires the display strategy provider, result
 * sink, loader, MREC storage, services, event builder, container choreographer, state handler,
 * lifecycle host and ad unit into the base class.
 */
package ads.banner.mrec

import com.ixtenix.inventory.api.core.AdUnits
import ad.fill.Loader
import ads.banner2.BannerPresenter
import ads.selection.navidad.LifecycleHost
import app.ads.display.AbstractDisplayStrategy
import app.ads.display.AdDisplayStrategyProvider
import app.ads.display.ResultSink
import app.ads.mrec.view.MrecContainerChoreographer
import app.state.flags.ContainerStateHandler
import mobile.ads.inventory.core.AppServices
import navidad.event.EventJsonBuilder

/**
 * Adds no members of its own. Note that the storage is third in this constructor's parameters but
 * fourth in the super call, so reordering either list must keep the two in step.
 */
class MrecAdManager(
    adDisplayRegistry: AdDisplayStrategyProvider<AbstractDisplayStrategy<MrecAdUnitResult>>,
    adUnitResultProcessor: ResultSink<MrecAdUnitResult>,
    mrecAdStorageController: MrecAdUnitResultFactory,
    taskExecutorService: Loader,
    mrecAdDisplayChoreographer: MrecContainerChoreographer,
    o7AdsNavidadObserverManager: LifecycleHost,
    appServices: AppServices,
    adEventUtil: EventJsonBuilder,
    displayStateController: ContainerStateHandler,
    adUnit: AdUnits
    )  : BannerPresenter<MrecAdUnitResult, AbstractDisplayStrategy<MrecAdUnitResult>>(
    adDisplayRegistry,
    adUnitResultProcessor,
    taskExecutorService,
    mrecAdStorageController,
    appServices,
    adEventUtil,
    mrecAdDisplayChoreographer,
    displayStateController,
    o7AdsNavidadObserverManager,
    adUnit
) {


}
