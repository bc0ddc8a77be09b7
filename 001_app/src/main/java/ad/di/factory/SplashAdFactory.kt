/*
 * Assembles the NavidadAdController used for splash ads. Each get() call resolves a display
 * strategy provider over DisplayedAdUnitResult, an AdUnitStorage, a Loader, AppServices and an
 * EventJsonBuilder. It passes them by position with the fixed AdUnits.DEFAULT_SPLASH unit, then
 * registers the controller with DelayUtil and returns it.
 */
package ad.di.factory

import ad.fill.Loader
import app.ads.display.AbstractDisplayStrategy
import app.ads.display.AdDisplayStrategyProvider
import app.ads.navidad.display.strategy.AdUnitStorage
import app.ads.navidad.display.strategy.DisplayedAdUnitResult
import app.ads.navidad.display.strategy.NavidadAdController
import app.util2.DelayUtil
import com.ixtenix.inventory.api.core.AdUnits
import mobile.ads.inventory.core.AppServices
import navidad.event.EventJsonBuilder

class SplashAdFactory(
    val adDisplayRegistry: javax.inject.Provider<AdDisplayStrategyProvider<AbstractDisplayStrategy<DisplayedAdUnitResult>>>,
    val adUnitResultProcessor: javax.inject.Provider<AdUnitStorage>,
    val taskExecutorService: javax.inject.Provider<Loader>,
    val appServices: javax.inject.Provider<AppServices>,
    val adEventUtil: javax.inject.Provider<EventJsonBuilder>
) : dagger.internal.Factory<app.ads.navidad.display.strategy.NavidadAdController> {
    /**
     * The return type is the concrete NavidadAdController, which is the type that
     * SplashSelectorFactory requests.
     */
    override fun get(): app.ads.navidad.display.strategy.NavidadAdController {
        val adDisplayRegistry = adDisplayRegistry.get()
        val adUnitResultProcessor = adUnitResultProcessor.get()
        val taskExecutorService = taskExecutorService.get()
        val appServices = appServices.get()
        val adEventUtil = adEventUtil.get()
        val instances: AdDisplayModule.AdDisplayModuleInstances = AdDisplayModule.instance
        // The arguments are positional. The final argument ties this controller to the default
        // splash unit and is not supplied by any provider.
        val controller = NavidadAdController(
            adDisplayRegistry,
            adUnitResultProcessor,
            taskExecutorService,
            appServices,
            adEventUtil,
            AdUnits.DEFAULT_SPLASH
        )
        // If any provider above throws, the method never reaches this registration.
        DelayUtil.register(controller)
        return controller
    }
}
