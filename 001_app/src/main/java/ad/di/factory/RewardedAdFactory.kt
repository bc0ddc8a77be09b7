/*
 * Assembles a RewardedAdController, typed as Presentable. Each get() call resolves a display
 * strategy provider over RewardedAdResult, a RewardedAdQueue, a Loader, AppServices and an
 * EventJsonBuilder. It passes them by position with the fixed AdUnits.DEFAULT_REWARDED unit, then
 * registers the controller with DelayUtil and returns it.
 */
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

class RewardedAdFactory(
    val adDisplayRegistry: javax.inject.Provider<AdDisplayStrategyProvider<AbstractDisplayStrategy<RewardedAdResult>>>,
    val adUnitResultProcessor: javax.inject.Provider<RewardedAdQueue>,
    val taskExecutorService: javax.inject.Provider<Loader>,
    val appServices: javax.inject.Provider<AppServices>,
    val adEventUtil: javax.inject.Provider<EventJsonBuilder>
) : dagger.internal.Factory<app.ads.display.Presentable> {
    override fun get(): app.ads.display.Presentable {
        val adDisplayRegistry = adDisplayRegistry.get()
        val adUnitResultProcessor = adUnitResultProcessor.get()
        val taskExecutorService = taskExecutorService.get()
        val appServices = appServices.get()
        val adEventUtil = adEventUtil.get()
        val instances: AdDisplayModule.AdDisplayModuleInstances = AdDisplayModule.instance
        // The strategy provider's type matches the output of RewardedStorageBridgeFactory.
        val controller = RewardedAdController(
            adDisplayRegistry,
            adUnitResultProcessor,
            taskExecutorService,
            appServices,
            adEventUtil,
            AdUnits.DEFAULT_REWARDED
        )
        // The return type is Presentable, the same type InterstitialAdFactory returns, so
        // consumers cannot tell the two apart by type.
        DelayUtil.register(controller)
        return controller
    }
}
