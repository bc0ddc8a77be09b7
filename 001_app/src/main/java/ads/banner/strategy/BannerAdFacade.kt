/*
 * Exposes banner ads through AdController by routing each call to one of two collaborators. The
 * activity binder handles activity binding and loading. The display controller shows and releases
 * the banner.
 */
package ads.banner.strategy

import android.app.Activity
import ads.banner.BannerAdDisplayController
import ads.callback.AdEventListener
import ads.callback.AdUnitListener
import ads.selection.navidad.ActivityBinder
import ads.selection.navidad.LifecycleHost
import app.ads.display.ViewContainerHolder
import mobile.ads.inventory.core.AdController
class BannerAdFacade(
    private val selectorController: ActivityBinder,
    private val displayController: BannerAdDisplayController,
    stateObserver: LifecycleHost
) : AdController {

    override fun release() {
        displayController.release()
    }

    /**
     * The binder gets the activity before display starts. A null activity is passed unchanged to
     * both calls.
     */
    override fun init(displayContext: ViewContainerHolder, activity: Activity?, listener: AdEventListener) {
        selectorController.setActivity(activity)
        displayController.show(displayContext, activity, listener)
    }

    /**
     * Loading is delegated entirely to the binder, which also receives the listener, possibly
     * null.
     */
    override suspend fun loadAd(activity: Activity?, listener: AdUnitListener?) {
        selectorController.bindActivity(activity, listener)
    }
}
