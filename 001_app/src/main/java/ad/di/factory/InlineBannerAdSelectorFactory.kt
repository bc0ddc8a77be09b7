/*
 * Dagger factory that builds a new BannerAdFacade as an AdController from one ActivityBinder,
 * BannerAdDisplayManager and LifecycleHost, and runs DelayUtil.checkProvided before returning it.
 * Nothing here picks a unit, so whether it serves inline banners depends on which manager the
 * displayController provider supplies.
 */
package ad.di.factory

import ads.selection.navidad.ActivityBinder
import ads.selection.navidad.LifecycleHost
import ads.banner.strategy.BannerAdDisplayManager
import ads.banner.strategy.BannerAdFacade
import app.util2.DelayUtil

class InlineBannerAdSelectorFactory(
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
