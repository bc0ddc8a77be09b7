/*
 * Dagger factory that wraps the provided AdUnitResultFactory in a new strategy provider. It
 * returns that provider, after DelayUtil.checkProvided, as the display strategy provider over
 * DisplayedAdUnitResult.
 */
package ad.di.factory

import app.ads.navidad.display.strategy.AdUnitResultFactory
import app.ads.navidad.display.strategy.AdDisplayStrategyProvider as InlineDisplayStrategyProvider
import app.util2.DelayUtil

class InlineAdStorageFactory(
    val adStorageController: javax.inject.Provider<AdUnitResultFactory>
) : dagger.internal.Factory<app.ads.display.AdDisplayStrategyProvider<app.ads.display.AbstractDisplayStrategy<app.ads.navidad.display.strategy.DisplayedAdUnitResult>>> {
    override fun get(): app.ads.display.AdDisplayStrategyProvider<app.ads.display.AbstractDisplayStrategy<app.ads.navidad.display.strategy.DisplayedAdUnitResult>> {
        // The import alias separates two AdDisplayStrategyProvider types: the one built here comes
        // from app.ads.navidad.display.strategy and is returned as the app.ads.display one.
        val strategyProvider = InlineDisplayStrategyProvider(adStorageController.get())
        DelayUtil.checkProvided(strategyProvider)
        return strategyProvider
    }
}
