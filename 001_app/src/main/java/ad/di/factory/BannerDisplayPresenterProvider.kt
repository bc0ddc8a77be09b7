/*
 * Builds a BannerAdStrategyFactory around the injected BannerAdStorageController and registers it
 * with DelayUtil. It hands it out as the AdDisplayStrategyProvider of timed banner strategies, the
 * type BannerControllerProvider takes.
 */
package ad.di.factory

import ads.banner.strategy.BannerAdStorageController
import ads.banner.strategy.BannerAdStrategyFactory
import app.util2.DelayUtil
import dagger.internal.Factory
import javax.inject.Provider

class BannerDisplayPresenterProvider (
    private val adStorageControllerProvider: Provider<BannerAdStorageController>
) : Factory<app.ads.display.AdDisplayStrategyProvider<ads.banner.TimedDisplayStrategy<ads.banner.strategy.BannerAdUnitResult>>> {
    override fun get(): BannerAdStrategyFactory {
        val adStorageController = adStorageControllerProvider.get()
        val observerModule = ObserverModule.Companion
        val instance = BannerAdStrategyFactory(adStorageController)
        DelayUtil.register(instance)
        return instance
    }
}
