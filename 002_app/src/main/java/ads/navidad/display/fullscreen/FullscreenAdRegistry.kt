/*
 * Binds the fullscreen result and display types to the shared display registry, forwarding every
 * constructor argument unchanged and in the same order.
 */
package ads.navidad.display.fullscreen

import com.ixtenix.inventory.api.core.AdUnits
import app.ads.inventory.AppServices
import navidad.executor.TaskExecutorService
import navidad.mediation.display.AdDisplay
import navidad.mediation.display.AdDisplayRegistry
import navidad.mediation.display.AdUnitResultProcessor
import navidad.mediation.display.BaseAdDisplayRegistry
import navidad.mediation.event.EventUtils

/**
 * Unlike the banner registry, it takes no storage controller, choreographer, state observer or
 * display state holder.
 */
internal class FullscreenAdRegistry(
    adDisplayRegistry: AdDisplayRegistry<AdDisplay<FullscreenAdUnitResult>>,
    adUnitResultProcessor: AdUnitResultProcessor<FullscreenAdUnitResult>,
    taskExecutorService: TaskExecutorService,
    appServices: AppServices,
    adEventUtil: EventUtils,
    adUnit: AdUnits
) : BaseAdDisplayRegistry<FullscreenAdUnitResult, AdDisplay<FullscreenAdUnitResult>>(
    adDisplayRegistry, adUnitResultProcessor, taskExecutorService, appServices, adEventUtil,
    adUnit
)
