/*
 * Dagger factory for an AdShower: get() takes an ActivityBinder, a Presentable and a LifecycleHost
 * from the providers and builds a new InterstitialAdFacade from them. It runs
 * DelayUtil.checkProvided on the facade before returning it.
 */
package ad.di.factory

import app.ads.display.Presentable
import ads.selection.navidad.ActivityBinder
import ads.selection.navidad.LifecycleHost
import ads.interstitial2.InterstitialAdFacade
import app.util2.DelayUtil

class InterstitialAdSelectorFactory(
    val selectorController: javax.inject.Provider<ActivityBinder>,
    val displayController: javax.inject.Provider<Presentable>,
    val stateObserver: javax.inject.Provider<LifecycleHost>
) : dagger.internal.Factory<mobile.ads.inventory.core.AdShower> {
    override fun get(): mobile.ads.inventory.core.AdShower {
        val facade = InterstitialAdFacade(selectorController.get(), displayController.get(), stateObserver.get())
        DelayUtil.checkProvided(facade)
        return facade
    }
}
