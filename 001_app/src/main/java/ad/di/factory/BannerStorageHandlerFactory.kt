/*
 * Builds exactly what BannerStorageEventFactory builds: a new BannerAdStrategyFactory around the
 * provided BannerAdStorageController. The result is checked with DelayUtil.checkProvided and
 * returned as the timed banner display strategy provider.
 */
package ad.di.factory

import ads.banner.strategy.BannerAdStorageController
import ads.banner.strategy.BannerAdStrategyFactory
import app.util2.DelayUtil

class BannerStorageHandlerFactory(
    val adStorageController: javax.inject.Provider<BannerAdStorageController>
) : dagger.internal.Factory<app.ads.display.AdDisplayStrategyProvider<ads.banner.TimedDisplayStrategy<ads.banner.strategy.BannerAdUnitResult>>> {
    override fun get(): app.ads.display.AdDisplayStrategyProvider<ads.banner.TimedDisplayStrategy<ads.banner.strategy.BannerAdUnitResult>> {
        val strategyFactory = BannerAdStrategyFactory(adStorageController.get())
        DelayUtil.checkProvided(strategyFactory)
        return strategyFactory
    }
}
