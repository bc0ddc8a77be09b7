package ad.di.factory

import ad.fill.Loader
import ads.navidad.rewarded.standard.RewardedAdController
import ads.navidad.rewarded.standard.RewardedAdQueue
import ads.navidad.rewarded.standard.RewardedAdResult
import app.ads.display.AbstractDisplayStrategy
import app.ads.display.AdDisplayStrategyProvider
import app.util2.DelayUtil
import com.ixtenix.inventory.api.core.AdUnits
import mobile.ads.inventory.core.AppServices
import navidad.event.EventJsonBuilder

/**
 * Builds the rewarded ad controller bound to AdUnits.DEFAULT_REWARDED. It takes the same five
 * providers as the interstitial and native factories.
 */
class RewardedAdFactory(
    val adDisplayRegistry: l.a.a<AdDisplayStrategyProvider<AbstractDisplayStrategy<RewardedAdResult>>>,
    val adUnitResultProcessor: l.a.a<RewardedAdQueue>,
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
        // Arguments are positional. Every call yields a new controller, which is registered with
        // DelayUtil before it is returned.
        val controller = RewardedAdController(
            adDisplayRegistry,
            adUnitResultProcessor,
            taskExecutorService,
            appServices,
            adEventUtil,
            AdUnits.DEFAULT_REWARDED
        )
        DelayUtil.register(controller)
        return controller
    }
}
