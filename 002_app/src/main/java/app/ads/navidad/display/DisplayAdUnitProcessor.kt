/*
 * Binds BaseDisplayProcessor to DisplayAdResult and its AdDisplay type, and passes every
 * constructor argument unchanged to the base class.
 */
package app.ads.navidad.display

import com.ixtenix.inventory.api.core.AdUnits
import app.ads.inventory.AppServices
import app.ads.navidad.banner.BaseDisplayProcessor
import navidad.executor.TaskExecutorService
import navidad.mediation.control.AdDisplay
import navidad.mediation.control.AdDisplayRegistry
import navidad.mediation.control.AdUnitResultProcessor
import navidad.mediation.event.EventUtils

/**
 * DisplayController reads adUnit, appServices, stateObserver, resultHandler and showCallback on
 * this instance and calls getAdUnitResult, displayAd and reportShowFailure, all of them inherited
 * from the base class.
 */
class DisplayAdUnitProcessor(
    adDisplayRegistry: AdDisplayRegistry<AdDisplay<DisplayAdResult>>,
    adUnitResultProcessor: AdUnitResultProcessor<DisplayAdResult>,
    taskExecutorService: TaskExecutorService,
    appServices: AppServices,
    adEventUtil: EventUtils,
    adUnit: AdUnits
) : BaseDisplayProcessor<DisplayAdResult, AdDisplay<DisplayAdResult>>(
    adDisplayRegistry,
    adUnitResultProcessor,
    taskExecutorService,
    appServices,
    adEventUtil,
    adUnit
)
