/*
 * Produces the timed banner strategy provider. Each get() call wraps one BannerAdStorageController
 * in a new BannerAdStrategyFactory, registers it with DelayUtil and returns it as an
 * AdDisplayStrategyProvider of TimedDisplayStrategy over BannerAdUnitResult.
 */
package ad.di.factory

import ads.banner.strategy.BannerAdStorageController
import ads.banner.strategy.BannerAdStrategyFactory
import app.util2.DelayUtil

class BannerStorageBridgeFactory(
    val adStorageController: javax.inject.Provider<BannerAdStorageController>
) : dagger.internal.Factory<app.ads.display.AdDisplayStrategyProvider<ads.banner.TimedDisplayStrategy<ads.banner.strategy.BannerAdUnitResult>>> {
    override fun get(): app.ads.display.AdDisplayStrategyProvider<ads.banner.TimedDisplayStrategy<ads.banner.strategy.BannerAdUnitResult>> {
        val adStorageController = adStorageController.get()
        val instances: ObserverModule.ObserverModuleInstances = ObserverModule.instance
        val controller: BannerAdStrategyFactory = BannerAdStrategyFactory(adStorageController)
        // The instance is registered before callers can use it.
        DelayUtil.register(controller)
        return controller
    }
}
