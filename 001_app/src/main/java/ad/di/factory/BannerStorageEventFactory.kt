/*
 * Dagger factory that wraps one BannerAdStorageController from its provider in a new
 * BannerAdStrategyFactory. It passes the result through DelayUtil.checkProvided and returns it as
 * an AdDisplayStrategyProvider of TimedDisplayStrategy over BannerAdUnitResult.
 */
package ad.di.factory

import ads.banner.strategy.BannerAdStorageController
import ads.banner.strategy.BannerAdStrategyFactory
import app.util2.DelayUtil

class BannerStorageEventFactory(
    val adStorageController: javax.inject.Provider<BannerAdStorageController>
) : dagger.internal.Factory<app.ads.display.AdDisplayStrategyProvider<ads.banner.TimedDisplayStrategy<ads.banner.strategy.BannerAdUnitResult>>> {
    override fun get(): app.ads.display.AdDisplayStrategyProvider<ads.banner.TimedDisplayStrategy<ads.banner.strategy.BannerAdUnitResult>> {
        val strategyFactory = BannerAdStrategyFactory(adStorageController.get())
        DelayUtil.checkProvided(strategyFactory)
        return strategyFactory
    }
}
