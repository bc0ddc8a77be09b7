/*
 * Combines the ActivityBinder, the BannerAdDisplayManager and the LifecycleHost into a new
 * BannerAdFacade on each get(). It registers the facade with DelayUtil and exposes it as an
 * AdController.
 */
package ad.di.factory

import ads.selection.navidad.ActivityBinder
import ads.selection.navidad.LifecycleHost
import ads.banner.strategy.BannerAdDisplayManager
import ads.banner.strategy.BannerAdFacade
import app.util2.DelayUtil
import dagger.internal.Factory
import javax.inject.Provider

class BannerSelectorProvider (
    private val selectorControllerProvider: Provider<ActivityBinder>,
    private val displayControllerProvider: Provider<BannerAdDisplayManager>,
    private val stateObserverProvider: Provider<LifecycleHost>
) : Factory<mobile.ads.inventory.core.AdController> {
    override fun get(): BannerAdFacade{
        val selectorController: ActivityBinder = selectorControllerProvider.get()
        val displayController: BannerAdDisplayManager = displayControllerProvider.get()
        val stateObserver: LifecycleHost = stateObserverProvider.get()
        // The display manager is the type BannerControllerProvider builds, so when wired to it,
        // the facade wraps the adjustable-banner manager.
        val instance = BannerAdFacade(
            selectorController,
            displayController,
            stateObserver
        )
        DelayUtil.register(instance)
        return instance
    }
}
