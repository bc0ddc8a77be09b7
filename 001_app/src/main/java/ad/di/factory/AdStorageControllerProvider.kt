/*
 * Supplies an MrecStrategyProvider built from one MrecAdUnitResultFactory taken from its provider,
 * and passes it to DelayUtil.checkProvided before returning it.
 */
package ad.di.factory

import ads.banner.mrec.MrecAdUnitResultFactory
import ads.banner.mrec.MrecStrategyProvider
import app.util2.DelayUtil

class AdStorageControllerProvider(
    @JvmField val adStorageControllerProvider: javax.inject.Provider<MrecAdUnitResultFactory>,
) : dagger.internal.Factory<app.ads.display.AdDisplayStrategyProvider<app.ads.display.AbstractDisplayStrategy<ads.banner.mrec.MrecAdUnitResult>>> {
    /**
     * This narrower return type compiles only because MrecStrategyProvider is an
     * AdDisplayStrategyProvider of that type.
     */
    override fun get(): MrecStrategyProvider =
        ObserverModule
            .run { MrecStrategyProvider(adStorageControllerProvider.get()) }
            .also { DelayUtil.checkProvided(it) }
}
