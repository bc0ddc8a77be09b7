/*
 * Binds BaseInterstitialDisplayManager to InterstitialAdUnitResult and AdDisplayInfo over it, and
 * forwards its six constructor arguments in the same order without adding members.
 * InterstitialAdController reaches the executor, appServices, adUnit, resultStorage and
 * showCallback through this type.
 */
package app.ads.interstitial.display

import app.ads.inventory.AppServices
import app.ads.sdk.inventory.formats.interstitial.BaseInterstitialDisplayManager
import app.ads.sdk.inventory.mediation.display.AdDisplayInfo
import app.ads.sdk.inventory.mediation.display.AdDisplayRegistry
import app.ads.sdk.inventory.mediation.display.AdUnitResultProcessor
import app.ads.sdk.inventory.mediation.event.EventUtils
import navidad.executor.TaskExecutorService
import com.ixtenix.inventory.api.core.AdUnits

class InterstitialAdDisplayManager(
    adDisplayRegistry: AdDisplayRegistry<AdDisplayInfo<InterstitialAdUnitResult>>,
    adUnitResultProcessor: AdUnitResultProcessor<InterstitialAdUnitResult>,
    taskExecutorService: TaskExecutorService,
    appServices: AppServices,
    adEventUtil: EventUtils,
    adUnit: AdUnits,
) : BaseInterstitialDisplayManager<InterstitialAdUnitResult, AdDisplayInfo<InterstitialAdUnitResult>>(
    adDisplayRegistry,
    adUnitResultProcessor,
    taskExecutorService,
    appServices,
    adEventUtil,
    adUnit,
)
