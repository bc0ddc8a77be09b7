package ad.di.factory

import ad.fill.Loader
import ads.interstitial2.InterstitialAdManager
import ads.interstitial2.InterstitialAdRegistry
import ads.interstitial2.InterstitialAdUnitResult
import app.ads.display.AbstractDisplayStrategy
import app.ads.display.AdDisplayStrategyProvider
import app.util2.DelayUtil
import com.ixtenix.inventory.api.core.AdUnits
import mobile.ads.inventory.core.AppServices
import navidad.event.EventJsonBuilder

/**
 * Builds the interstitial manager bound to AdUnits.DEFAULT_INTERSTITIAL. Unlike the banner
 * manager, it takes no storage controller, container or state handler.
 */
class InterstitialAdFactory(
    val adDisplayRegistry: l.a.a<AdDisplayStrategyProvider<AbstractDisplayStrategy<InterstitialAdUnitResult>>>,
    val adUnitResultProcessor: l.a.a<InterstitialAdRegistry>,
    val taskExecutorService: l.a.a<Loader>,
    val appServices: l.a.a<AppServices>,
    val adEventUtil: l.a.a<EventJsonBuilder>
) : k.b.c {
    override fun get(): Any {
        val adDisplayRegistry = adDisplayRegistry.get()
        val adUnitResultProcessor = adUnitResultProcessor.get()
        val taskExecutorService = taskExecutorService.get()
        val appServices = appServices.get()
        val adEventUtil = adEventUtil.get()
        val instances: AdDisplayModule.AdDisplayModuleInstances = AdDisplayModule.instance
        // Arguments are positional. Every call yields a new manager, which is registered with
        // DelayUtil before it is returned.
        val controller = InterstitialAdManager(
            adDisplayRegistry,
            adUnitResultProcessor,
            taskExecutorService,
            appServices,
            adEventUtil,
            AdUnits.DEFAULT_INTERSTITIAL
        )
        DelayUtil.register(controller)
        return controller
    }
}
