/*
 * Supplies the banner-facing AdController. Each get() call resolves an ActivityBinder, a
 * BannerAdDisplayManager and a LifecycleHost, wraps them in a new BannerAdFacade, registers that
 * facade with DelayUtil and returns it.
 */
package ad.di.factory

import ads.banner.strategy.BannerAdDisplayManager
import ads.banner.strategy.BannerAdFacade
import app.util2.DelayUtil
import ads.selection.navidad.ActivityBinder
import ads.selection.navidad.LifecycleHost

class BannerSelectorFactory(
    val selectorController: javax.inject.Provider<ActivityBinder>,
    val displayController: javax.inject.Provider<BannerAdDisplayManager>,
    val stateObserver: javax.inject.Provider<LifecycleHost>
) : dagger.internal.Factory<mobile.ads.inventory.core.AdController> {
    override fun get(): mobile.ads.inventory.core.AdController {
        val selectorController = selectorController.get()
        val displayController = displayController.get()
        val stateObserver = stateObserver.get()
        // also hands back the facade itself after registering it, so the registration call cannot
        // change the returned value.
        return BannerAdFacade(selectorController, displayController, stateObserver).also { DelayUtil.register(it) }
    }
}
