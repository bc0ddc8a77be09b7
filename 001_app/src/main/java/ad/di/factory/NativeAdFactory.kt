/*
 * Assembles a StandardAdController for native ads. Each get() call resolves a display strategy
 * provider over NavidadAdResult, a NavidadAdQueue, a Loader, AppServices and an EventJsonBuilder.
 * It passes them by position with the fixed AdUnits.DEFAULT_NATIVE unit, then registers the
 * controller with DelayUtil and returns it.
 */
package ad.di.factory

import ad.fill.Loader
import ads.navidad.legacy.standard.NavidadAdQueue
import ads.navidad.legacy.standard.NavidadAdResult
import ads.navidad.legacy.standard.StandardAdController
import app.ads.display.AbstractDisplayStrategy
import app.ads.display.AdDisplayStrategyProvider
import app.util2.DelayUtil
import com.ixtenix.inventory.api.core.AdUnits
import mobile.ads.inventory.core.AppServices
import navidad.event.EventJsonBuilder

class NativeAdFactory(
    val adDisplayRegistry: javax.inject.Provider<AdDisplayStrategyProvider<AbstractDisplayStrategy<NavidadAdResult>>>,
    val adUnitResultProcessor: javax.inject.Provider<NavidadAdQueue>,
    val taskExecutorService: javax.inject.Provider<Loader>,
    val appServices: javax.inject.Provider<AppServices>,
    val adEventUtil: javax.inject.Provider<EventJsonBuilder>
) : dagger.internal.Factory<ads.navidad.legacy.standard.StandardAdController> {
    /**
     * The return type is the concrete StandardAdController, which is the type that
     * NativeSelectorFactory requests.
     */
    override fun get(): ads.navidad.legacy.standard.StandardAdController {
        val adDisplayRegistry = adDisplayRegistry.get()
        val adUnitResultProcessor = adUnitResultProcessor.get()
        val taskExecutorService = taskExecutorService.get()
        val appServices = appServices.get()
        val adEventUtil = adEventUtil.get()
        val instances: AdDisplayModule.AdDisplayModuleInstances = AdDisplayModule.instance
        // The argument order must follow the constructor. The final argument ties this controller
        // to the default native unit.
        val controller = StandardAdController(
            adDisplayRegistry,
            adUnitResultProcessor,
            taskExecutorService,
            appServices,
            adEventUtil,
            AdUnits.DEFAULT_NATIVE
        )
        // The controller is registered before it is returned, so a caller never holds an
        // unregistered instance.
        DelayUtil.register(controller)
        return controller
    }
}
