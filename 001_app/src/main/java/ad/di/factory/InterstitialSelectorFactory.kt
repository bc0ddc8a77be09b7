package ad.di.factory

import ads.interstitial2.InterstitialAdFacade
import app.ads.display.Presentable
import app.util2.DelayUtil
import ads.selection.navidad.ActivityBinder
import ads.selection.navidad.LifecycleHost

class InterstitialSelectorFactory(
    val selectorController: l.a.a<ActivityBinder>,
    val displayController: l.a.a<Presentable>,
    val stateObserver: l.a.a<LifecycleHost>
) : k.b.c {
    override fun get(): Any {
        val selectorController = selectorController.get()
        val displayController = displayController.get()
        val stateObserver = stateObserver.get()
        // displayController is typed only as Presentable, so the binding that supplies it decides
        // what this facade shows. The facade is registered before return.
        return InterstitialAdFacade(selectorController, displayController, stateObserver).also { DelayUtil.register(it) }
    }
}
