package ad.di.factory

import ads.banner.strategy.BannerAdStorageController
import ads.banner.strategy.BannerAdStrategyFactory
import app.util2.DelayUtil

/**
 * Builds the same BannerAdStrategyFactory as BannerStorageEventFactory. The two classes differ
 * only by name.
 */
class BannerStorageHandlerFactory(
    val adStorageController: l.a.a<BannerAdStorageController>
) : k.b.c {
    override fun get(): Any {
        val strategyFactory = BannerAdStrategyFactory(adStorageController.get())
        DelayUtil.checkProvided(strategyFactory)
        return strategyFactory
    }
}
