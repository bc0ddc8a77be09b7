/*
 * Presenter for rewarded results. It fixes the generic types of AbstractFullscreenPresenter and
 * forwards all six dependencies unchanged. It builds on the fullscreen base rather than on
 * NavidadAdControllerBase, so all display work lives in that base.
 */
package ads.navidad.rewarded.standard

import com.ixtenix.inventory.api.core.AdUnits
import ad.fill.Loader
import app.ads.display.AbstractDisplayStrategy
import app.ads.display.AbstractFullscreenPresenter
import app.ads.display.AdDisplayStrategyProvider
import app.ads.display.ResultSink
import mobile.ads.inventory.core.AppServices
import navidad.event.EventJsonBuilder

internal class RewardedAdController(
    adDisplayRegistry: AdDisplayStrategyProvider<AbstractDisplayStrategy<RewardedAdResult>>,
    adUnitResultProcessor: ResultSink<RewardedAdResult>,
    taskExecutorService: Loader,
    appServices: AppServices,
    adEventUtil: EventJsonBuilder,
    adUnit: AdUnits
) : AbstractFullscreenPresenter<RewardedAdResult, AbstractDisplayStrategy<RewardedAdResult>>(
    adDisplayRegistry,
    adUnitResultProcessor,
    taskExecutorService,
    appServices,
    adEventUtil,
    adUnit
)
