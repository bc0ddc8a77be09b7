/*
 * Dagger factory that exposes an MrecAdFacade as an AdHandle. get() reads one ActivityBinder,
 * MrecAdManager and LifecycleHost, builds a new facade from them, and runs DelayUtil.checkProvided
 * on it before returning it. No ad unit is named here; any unit choice comes with the supplied
 * MrecAdManager.
 */
package ad.di.factory

import ads.selection.navidad.ActivityBinder
import ads.selection.navidad.LifecycleHost
import ads.banner.mrec.MrecAdFacade
import ads.banner.mrec.MrecAdManager
import app.util2.DelayUtil

class MrecAdSelectorFactory(
    val selectorController: javax.inject.Provider<ActivityBinder>,
    val displayController: javax.inject.Provider<MrecAdManager>,
    val stateObserver: javax.inject.Provider<LifecycleHost>
) : dagger.internal.Factory<mobile.ads.inventory.core.AdHandle> {
    override fun get(): mobile.ads.inventory.core.AdHandle {
        val facade = MrecAdFacade(
            selectorController.get(),
            displayController.get(),
            stateObserver.get()
        )
        DelayUtil.checkProvided(facade)
        return facade
    }
}
