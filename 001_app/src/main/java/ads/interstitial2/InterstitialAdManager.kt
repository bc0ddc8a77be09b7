/*
 * Specializes AbstractFullscreenPresenter for interstitial results. It passes its six constructor
 * arguments through in the same order and adds nothing. Unlike the MREC presenter, it takes no
 * storage, choreographer, state handler or lifecycle host.
 */
package ads.interstitial2

import app.ads.display.AbstractDisplayStrategy
import app.ads.display.AbstractFullscreenPresenter
import app.ads.display.AdDisplayStrategyProvider
import app.ads.display.ResultSink
import ad.fill.Loader
import mobile.ads.inventory.core.AppServices
import navidad.event.EventJsonBuilder
import com.ixtenix.inventory.api.core.AdUnits

class InterstitialAdManager(
    adDisplayRegistry: AdDisplayStrategyProvider<AbstractDisplayStrategy<InterstitialAdUnitResult>>,
    adUnitResultProcessor: ResultSink<InterstitialAdUnitResult>,
    taskExecutorService: Loader,
    appServices: AppServices,
    adEventUtil: EventJsonBuilder,
    adUnit: AdUnits
) : AbstractFullscreenPresenter<InterstitialAdUnitResult, AbstractDisplayStrategy<InterstitialAdUnitResult>>(
    adDisplayRegistry,
    adUnitResultProcessor,
    taskExecutorService,
    appServices,
    adEventUtil,
    adUnit
)
