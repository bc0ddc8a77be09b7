package ad.di.factory

import ads.navidad.legacy.standard.NavidadAdFacade
import ads.navidad.legacy.standard.StandardAdController
import app.util2.DelayUtil
import ads.selection.navidad.ActivityBinder
import ads.selection.navidad.LifecycleHost

class NativeSelectorFactory(
    val selectorController: l.a.a<ActivityBinder>,
    val displayController: l.a.a<StandardAdController>,
    val stateObserver: l.a.a<LifecycleHost>
) : k.b.c {
    override fun get(): Any {
        val selectorController = selectorController.get()
        val displayController = displayController.get()
        val stateObserver = stateObserver.get()
        // Takes the concrete StandardAdController rather than an interface, so this facade works
        // only with that controller. It is registered before return.
        return NavidadAdFacade(selectorController, displayController, stateObserver).also { DelayUtil.register(it) }
    }
}
