/*
 * Supplies the splash InterstitialAdapter. Each get() call combines an ActivityBinder, a
 * NavidadAdController and a LifecycleHost into a new AdShowController, registers it with DelayUtil
 * and returns it.
 */
package ad.di.factory

import app.ads.navidad.display.strategy.AdShowController
import app.ads.navidad.display.strategy.NavidadAdController
import app.util2.DelayUtil
import ads.selection.navidad.ActivityBinder
import ads.selection.navidad.LifecycleHost

class SplashSelectorFactory(
    val selectorController: javax.inject.Provider<ActivityBinder>,
    val displayController: javax.inject.Provider<NavidadAdController>,
    val stateObserver: javax.inject.Provider<LifecycleHost>
) : dagger.internal.Factory<mobile.ads.inventory.core.InterstitialAdapter> {
    override fun get(): mobile.ads.inventory.core.InterstitialAdapter {
        val selectorController = selectorController.get()
        val displayController = displayController.get()
        val stateObserver = stateObserver.get()
        // also returns the AdShowController itself after registration, so callers get the same
        // instance that DelayUtil received.
        return AdShowController(selectorController, displayController, stateObserver).also { DelayUtil.register(it) }
    }
}
