/*
 * Presents interstitial results through the shared fullscreen presenter. It passes the strategy
 * provider, result sink, loader, app services, event builder and ad unit straight to the base
 * class and adds nothing of its own.
 */
package ads.interstitial

import ad.fill.Loader
import mobile.ads.inventory.core.AppServices
import app.ads.display.AbstractDisplayStrategy
import app.ads.display.AbstractFullscreenPresenter
import app.ads.display.AdDisplayStrategyProvider
import app.ads.display.ResultSink
import com.ixtenix.inventory.api.core.AdUnits
import navidad.event.EventJsonBuilder

/**
 * The provider is typed to interstitial strategies, so it only hands back strategies over
 * InterstitialAdResult.
 */
class InterstitialAdController(
    adDisplayRegistry: AdDisplayStrategyProvider<AbstractDisplayStrategy<InterstitialAdResult>>,
    adUnitResultProcessor: ResultSink<InterstitialAdResult>,
    taskExecutorService: Loader,
    appServices: AppServices,
    adEventUtil: EventJsonBuilder,
    adUnit: AdUnits
) : AbstractFullscreenPresenter<InterstitialAdResult, AbstractDisplayStrategy<InterstitialAdResult>>(
    adDisplayRegistry,
    adUnitResultProcessor,
    taskExecutorService,
    appServices,
    adEventUtil,
    adUnit
)
