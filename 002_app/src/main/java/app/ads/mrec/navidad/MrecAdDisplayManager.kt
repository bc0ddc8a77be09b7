/*
 * Binds BaseMrecDisplayManager to MrecAdUnitResult and AdDisplayInfo over it, adding no members of
 * its own. Its constructor gathers the result processor, executor, result factory, choreographer,
 * state observer, app services, event utils, container state holder and ad unit. It hands all of
 * these to the base class.
 */
package app.ads.mrec.navidad

import app.ads.inventory.AppServices
import app.ads.sdk.inventory.formats.mrec.BaseMrecDisplayManager
import app.ads.sdk.inventory.formats.mrec.choreography.MrecAdDisplayChoreographer
import app.ads.sdk.inventory.mediation.display.AdDisplayInfo
import app.ads.sdk.inventory.mediation.display.AdDisplayRegistry
import app.ads.sdk.inventory.mediation.display.AdUnitResultProcessor
import app.ads.sdk.inventory.mediation.event.EventUtils
import navidad.executor.TaskExecutorService
import app.running.state.ContainerStateHolder
import app.selection.StateObserver
import com.ixtenix.inventory.api.core.AdUnits

class MrecAdDisplayManager(
    adDisplayRegistry: AdDisplayRegistry<AdDisplayInfo<MrecAdUnitResult>>,
    adUnitResultProcessor: AdUnitResultProcessor<MrecAdUnitResult>,
    mrecAdStorageController: MrecAdUnitResultFactory,
    taskExecutorService: TaskExecutorService,
    mrecAdDisplayChoreographer: MrecAdDisplayChoreographer,
    o7AdsNavidadObserverManager: StateObserver,
    appServices: AppServices,
    adEventUtil: EventUtils,
    displayStateController: ContainerStateHolder,
    adUnit: AdUnits,
) : BaseMrecDisplayManager<MrecAdUnitResult, AdDisplayInfo<MrecAdUnitResult>>(
    adDisplayRegistry,
    adUnitResultProcessor,
    taskExecutorService,
    mrecAdStorageController,
    appServices,
    adEventUtil,
    mrecAdDisplayChoreographer,
    displayStateController,
    o7AdsNavidadObserverManager,
    adUnit,
)
