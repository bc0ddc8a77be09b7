/*
 * Implements AdHandle for MREC ads: load goes to the selection side, while show and close go to
 * the banner display controller. Both load and show set the activity on the selector before doing
 * anything else, so the selector holds the activity from the latest call. LifecycleHost is used
 * only while a force stop is active.
 */
package ads.banner.mrec

import android.app.Activity
import ads.banner2.BannerAdDisplayController
import ads.callback.AdEventListener
import ads.callback.AdUnitListener
import ads.selection.navidad.AbstractSelectionController
import ads.selection.navidad.ActivityBinder
import ads.selection.navidad.LifecycleHost
import app.ads.display.ViewContainerHolder
import app.ads.loading.stop.ForceStop
import mobile.ads.inventory.core.AdHandle

class MrecAdFacade(
    private val selectorController: ActivityBinder,
    private val displayController: BannerAdDisplayController,
    private val stateObserver: LifecycleHost
) : AdHandle {


    override suspend fun load(activity: Activity?, adUnitListener: AdUnitListener?) {
        selectorController.setActivity(activity)
        // While ForceStop.forced is set, no loading starts; the selector is only registered as a
        // lifecycle observer, and the cast requires it to be an AbstractSelectionController.
        if (ForceStop.forced) {
            stateObserver.addLifecycleObserver(selectorController as AbstractSelectionController<*>?)
        } else {
            selectorController.bindActivity(activity, adUnitListener)
        }
    }

    /**
     * Shows ad on an activity
     */
    override fun show(
        iViewContainerHolder: ViewContainerHolder,
        activity: Activity?,
        o7AdsShowCallback: AdEventListener
    ) {
        selectorController.setActivity(activity)
        displayController.show(activity, iViewContainerHolder, o7AdsShowCallback)
    }

    /**
     * Close reaches only the display controller; the selector is not notified.
     */
    override fun close() {
        displayController.close()
    }
}
