/*
 * On each get(), wraps an ActivityBinder, the ads.interstitial controller that
 * InterstitialDisplayProvider builds, and a LifecycleHost in a new InterstitialAdFacade. It
 * registers the facade with DelayUtil and exposes it as an AdLoader.
 */
package ad.di.factory

import ads.selection.navidad.ActivityBinder
import ads.selection.navidad.LifecycleHost
import ads.interstitial.InterstitialAdController as ZenmeViaAdController
import ads.interstitial.InterstitialAdFacade
import app.util2.DelayUtil
import dagger.internal.Factory
import javax.inject.Provider

class ZenmeViaSelectorProvider  (
    private val selectorControllerProvider: Provider<ActivityBinder>,
    private val displayControllerProvider: Provider<ZenmeViaAdController>,
    private val stateObserverProvider: Provider<LifecycleHost>
) : Factory<mobile.ads.inventory.core.AdLoader> {
    override fun get(): InterstitialAdFacade{
        val selectorController: ActivityBinder = selectorControllerProvider.get()
        val displayController: ZenmeViaAdController = displayControllerProvider.get()
        val stateObserver: LifecycleHost = stateObserverProvider.get()
        // Same three-part shape as BannerSelectorProvider, with the interstitial controller in the
        // display slot.
        val instance = InterstitialAdFacade(
            selectorController,
            displayController,
            stateObserver
        )
        DelayUtil.register(instance)
        return instance
    }
}
