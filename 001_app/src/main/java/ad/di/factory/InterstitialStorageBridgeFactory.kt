/*
 * Produces the display strategy provider for ads.interstitial2 results. Each get() call wraps one
 * InterstitialAdStorage in a new InterstitialStrategyProvider, registers it with DelayUtil and
 * returns it.
 */
package ad.di.factory

import ads.interstitial2.InterstitialAdStorage
import ads.interstitial2.InterstitialStrategyProvider
import app.util2.DelayUtil

class InterstitialStorageBridgeFactory(
    val adStorageController: javax.inject.Provider<InterstitialAdStorage>
) : dagger.internal.Factory<app.ads.display.AdDisplayStrategyProvider<app.ads.display.AbstractDisplayStrategy<ads.interstitial2.InterstitialAdUnitResult>>> {
    override fun get(): app.ads.display.AdDisplayStrategyProvider<app.ads.display.AbstractDisplayStrategy<ads.interstitial2.InterstitialAdUnitResult>> {
        val adStorageController = adStorageController.get()
        val instances: ObserverModule.ObserverModuleInstances = ObserverModule.instance
        val controller = InterstitialStrategyProvider(adStorageController)
        // Registration happens on every call, once for each new instance.
        DelayUtil.register(controller)
        return controller
    }
}
