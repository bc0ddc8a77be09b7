/*
 * Dagger factory that, on each get() call, reads one ActivityBinder, BannerAdDisplayManager and
 * LifecycleHost from its providers in that order. It wraps them in a new BannerAdFacade returned
 * as an AdController, after passing the facade to DelayUtil.checkProvided.
 */
package ad.di.factory

import ads.selection.navidad.ActivityBinder
import ads.selection.navidad.LifecycleHost
import ads.banner.strategy.BannerAdDisplayManager
import ads.banner.strategy.BannerAdFacade
import app.util2.DelayUtil

class BannerAdSelectorFactory(
    val selectorController: javax.inject.Provider<ActivityBinder>,
    val displayController: javax.inject.Provider<BannerAdDisplayManager>,
    val stateObserver: javax.inject.Provider<LifecycleHost>
) : dagger.internal.Factory<mobile.ads.inventory.core.AdController> {
    override fun get(): mobile.ads.inventory.core.AdController {
        val facade = BannerAdFacade(
            selectorController.get(),
            displayController.get(),
            stateObserver.get()
        )
        DelayUtil.checkProvided(facade)
        return facade
    }
}
