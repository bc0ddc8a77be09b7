/*
 * Assembles an InterstitialAdManager, typed as Presentable, from the ads.interstitial2 types. The
 * display strategy provider, the InterstitialAdRegistry, the Loader, AppServices and the
 * EventJsonBuilder are each resolved once per get() call. They are passed by position with the
 * fixed AdUnits.DEFAULT_INTERSTITIAL unit, and the manager is registered with DelayUtil before it
 * is returned.
 */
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

class InterstitialAdFactory(
    val adDisplayRegistry: javax.inject.Provider<AdDisplayStrategyProvider<AbstractDisplayStrategy<InterstitialAdUnitResult>>>,
    val adUnitResultProcessor: javax.inject.Provider<InterstitialAdRegistry>,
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
        // The strategy provider's type matches the output of InterstitialStorageBridgeFactory, not
        // AdStorageBridgeFactory, whose types come from ads.interstitial.
        val controller = InterstitialAdManager(
            adDisplayRegistry,
            adUnitResultProcessor,
            taskExecutorService,
            appServices,
            adEventUtil,
            AdUnits.DEFAULT_INTERSTITIAL
        )
        // Because the return type is only Presentable, callers see none of the manager's other
        // members.
        DelayUtil.register(controller)
        return controller
    }
}
