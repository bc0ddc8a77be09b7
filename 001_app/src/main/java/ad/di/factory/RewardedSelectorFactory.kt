/*
 * Supplies the RewardedAdapter. Each get() call combines an ActivityBinder, a Presentable and a
 * LifecycleHost into a new RewardedAdFacade, registers it with DelayUtil and returns it.
 */
package ad.di.factory

import ads.navidad.rewarded.standard.RewardedAdFacade
import app.ads.display.Presentable
import app.util2.DelayUtil
import ads.selection.navidad.ActivityBinder
import ads.selection.navidad.LifecycleHost

class RewardedSelectorFactory(
    val selectorController: javax.inject.Provider<ActivityBinder>,
    val displayController: javax.inject.Provider<Presentable>,
    val stateObserver: javax.inject.Provider<LifecycleHost>
) : dagger.internal.Factory<mobile.ads.inventory.core.RewardedAdapter> {
    override fun get(): mobile.ads.inventory.core.RewardedAdapter {
        val selectorController = selectorController.get()
        val displayController = displayController.get()
        val stateObserver = stateObserver.get()
        // Which Presentable arrives here is not fixed by this type, because both the interstitial
        // factory and the rewarded factory produce one.
        return RewardedAdFacade(selectorController, displayController, stateObserver).also { DelayUtil.register(it) }
    }
}
