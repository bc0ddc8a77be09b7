package ad.di.factory

import ads.interstitial2.InterstitialAdStorage
import ads.interstitial2.InterstitialStrategyProvider
import app.util2.DelayUtil

class InterstitialStorageHandlerFactory(
    val adStorageController: javax.inject.Provider<InterstitialAdStorage>
) : dagger.internal.Factory<Any> {
    /**
     * Each call wraps the resolved InterstitialAdStorage in a new InterstitialStrategyProvider.
     */
    override fun get(): Any {
        val strategyProvider = InterstitialStrategyProvider(adStorageController.get())
        DelayUtil.checkProvided(strategyProvider)
        return strategyProvider
    }
}
