/*
 * Display controller for banner results. It only fixes the generic types of
 * NavidadAdControllerBase and forwards the strategy provider, result sink, loader, app services,
 * event builder and ad unit to it. NavidadAdFacade relies on that base for prepareAd, showViews,
 * show, uiExecutor, resultSink and listener.
 */
package ads.navidad.legacy.standard

import com.ixtenix.inventory.api.core.AdUnits
import ad.fill.Loader
import app.ads.display.AbstractDisplayStrategy
import app.ads.display.AdDisplayStrategyProvider
import app.ads.display.ResultSink
import mobile.ads.inventory.core.AppServices
import navidad.event.EventJsonBuilder
import ads.navidad.legacy.NavidadAdControllerBase

class StandardAdController(
    adDisplayRegistry: AdDisplayStrategyProvider<AbstractDisplayStrategy<NavidadAdResult>>,
    adUnitResultProcessor: ResultSink<NavidadAdResult>,
    taskExecutorService: Loader,
    appServices: AppServices,
    adEventUtil: EventJsonBuilder,
    adUnit: AdUnits,
) : NavidadAdControllerBase<NavidadAdResult, AbstractDisplayStrategy<NavidadAdResult>>(
    adDisplayRegistry,
    adUnitResultProcessor,
    taskExecutorService,
    appServices,
    adEventUtil,
    adUnit
)
