/*
 * Binds AdUnitProcessorBase to StorageAdResult and its AdDisplay type, and passes every argument
 * unchanged. Unlike DisplayAdUnitProcessor, it extends the mediation base directly rather than
 * BaseDisplayProcessor.
 */
package app.ads.navidad.storage

import com.ixtenix.inventory.api.core.AdUnits
import app.ads.inventory.AppServices
import navidad.executor.TaskExecutorService
import navidad.mediation.control.AdDisplay
import navidad.mediation.control.AdDisplayRegistry
import navidad.mediation.control.AdUnitProcessorBase
import navidad.mediation.control.AdUnitResultProcessor
import navidad.mediation.event.EventUtils

class AdUnitDisplayProcessor(
    adDisplayRegistry: AdDisplayRegistry<AdDisplay<StorageAdResult>>,
    adUnitResultProcessor: AdUnitResultProcessor<StorageAdResult>,
    taskExecutorService: TaskExecutorService,
    appServices: AppServices,
    adEventUtil: EventUtils,
    adUnit: AdUnits
) : AdUnitProcessorBase<StorageAdResult, AdDisplay<StorageAdResult>>(
    adDisplayRegistry,
    adUnitResultProcessor,
    taskExecutorService,
    appServices,
    adEventUtil,
    adUnit
)
