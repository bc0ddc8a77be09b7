/*
 * Builds the interstitial display strategy provider on request. Each get() call takes one
 * InterstitialAdStorageController from its provider, wraps it in a new
 * InterstitialDisplayStrategySelector, registers that selector with DelayUtil and returns it.
 */
package ad.di.factory

import ads.interstitial.InterstitialAdStorageController
import ads.interstitial.InterstitialDisplayStrategySelector
import app.util2.DelayUtil

class AdStorageBridgeFactory(
    val adStorageController: javax.inject.Provider<InterstitialAdStorageController>
) : dagger.internal.Factory<app.ads.display.AdDisplayStrategyProvider<app.ads.display.AbstractDisplayStrategy<ads.interstitial.InterstitialAdResult>>> {
    override fun get(): app.ads.display.AdDisplayStrategyProvider<app.ads.display.AbstractDisplayStrategy<ads.interstitial.InterstitialAdResult>> {
        val adStorageController = adStorageController.get()
        val instances: ObserverModule.ObserverModuleInstances = ObserverModule.instance
        val controller: InterstitialDisplayStrategySelector = InterstitialDisplayStrategySelector(adStorageController)
        // Registration comes before the return, so each caller receives an instance that has
        // already been passed to DelayUtil.
        DelayUtil.register(controller)
        return controller
    }
}
