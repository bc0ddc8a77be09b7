/*
 * Supplies the native ad facade, exposed as a BannerAdapter. Each get() call combines an
 * ActivityBinder, a StandardAdController and a LifecycleHost into a new NavidadAdFacade, registers
 * it with DelayUtil and returns it.
 */
package ad.di.factory

import ads.navidad.legacy.standard.NavidadAdFacade
import ads.navidad.legacy.standard.StandardAdController
import app.util2.DelayUtil
import ads.selection.navidad.ActivityBinder
import ads.selection.navidad.LifecycleHost

class NativeSelectorFactory(
    val selectorController: javax.inject.Provider<ActivityBinder>,
    val displayController: javax.inject.Provider<StandardAdController>,
    val stateObserver: javax.inject.Provider<LifecycleHost>
) : dagger.internal.Factory<mobile.ads.inventory.core.BannerAdapter> {
    override fun get(): mobile.ads.inventory.core.BannerAdapter {
        val selectorController = selectorController.get()
        val displayController = displayController.get()
        val stateObserver = stateObserver.get()
        // also returns the facade unchanged after registration, so the registered object and the
        // returned object are the same.
        return NavidadAdFacade(selectorController, displayController, stateObserver).also { DelayUtil.register(it) }
    }
}
