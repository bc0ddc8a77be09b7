/*
 * Dagger factory that wraps the provided InterstitialAdStorage in a new
 * InterstitialStrategyProvider. After DelayUtil.checkProvided it returns the provider, whose type
 * matches TtftvInterstitialAdFactory's adDisplayRegistry.
 */
package ad.di.factory

import ads.interstitial2.InterstitialAdStorage
import ads.interstitial2.InterstitialStrategyProvider
import app.util2.DelayUtil

class InterstitialStorageHandlerFactory(
    val adStorageController: javax.inject.Provider<InterstitialAdStorage>
) : dagger.internal.Factory<app.ads.display.AdDisplayStrategyProvider<app.ads.display.AbstractDisplayStrategy<ads.interstitial2.InterstitialAdUnitResult>>> {
    override fun get(): app.ads.display.AdDisplayStrategyProvider<app.ads.display.AbstractDisplayStrategy<ads.interstitial2.InterstitialAdUnitResult>> {
        val strategyProvider = InterstitialStrategyProvider(adStorageController.get())
        DelayUtil.checkProvided(strategyProvider)
        return strategyProvider
    }
}
