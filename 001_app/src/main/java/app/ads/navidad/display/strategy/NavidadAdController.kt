/*
 * Display presenter specialised to displayed ad results and their strategies. It adds no behaviour
 * and forwards the strategy registry, result sink, loader, services, event builder and ad unit to
 * its base. AdShowController uses its prepareAd, uiExecutor, resultSink and listener members.
 */
package app.ads.navidad.display.strategy

import com.ixtenix.inventory.api.core.AdUnits
import mobile.ads.inventory.core.AppServices
import app.ads.display.AbstractDisplayStrategy
import app.ads.display.AdDisplayStrategyProvider as AdDisplayRegistry
import app.ads.display.ResultSink
import navidad.event.EventJsonBuilder
import ad.fill.Loader
import sdk.inventory.ads.core.formats.display.AbstractDisplayPresenter as BaseAdController

class NavidadAdController(
    adDisplayRegistry: AdDisplayRegistry<AbstractDisplayStrategy<DisplayedAdUnitResult>>,
    adUnitResultProcessor: ResultSink<DisplayedAdUnitResult>,
    taskExecutorService: Loader,
    appServices: AppServices,
    adEventUtil: EventJsonBuilder,
    adUnit: AdUnits
) :
    BaseAdController<DisplayedAdUnitResult, AbstractDisplayStrategy<DisplayedAdUnitResult>>(
        adDisplayRegistry,
        adUnitResultProcessor,
        taskExecutorService,
        appServices,
        adEventUtil,
        adUnit
    )
