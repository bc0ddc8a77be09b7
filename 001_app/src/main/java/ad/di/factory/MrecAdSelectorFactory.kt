package ad.di.factory

import ads.selection.navidad.ActivityBinder
import ads.selection.navidad.LifecycleHost
import ads.banner.mrec.MrecAdFacade
import ads.banner.mrec.MrecAdManager
import app.util2.DelayUtil

/**
 * Unlike the banner selectors, displayController is typed MrecAdManager, so only that manager can
 * back this facade.
 */
class MrecAdSelectorFactory(
    val selectorController: l.a.a<ActivityBinder>,
    val displayController: l.a.a<MrecAdManager>,
    val stateObserver: l.a.a<LifecycleHost>
) : k.b.c {
    override fun get(): Any {
        val facade = MrecAdFacade(
            selectorController.get(),
            displayController.get(),
            stateObserver.get()
        )
        DelayUtil.checkProvided(facade)
        return facade
    }
}
