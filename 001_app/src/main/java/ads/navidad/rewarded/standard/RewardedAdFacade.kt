/*
 * Exposes a rewarded ad unit. load hands the activity and listener to the selection controller.
 * show passes straight to the Presentable display controller, with no result lookup, event or
 * state change here.
 */
package ads.navidad.rewarded.standard

import android.app.Activity
import androidx.annotation.UiThread
import app.ads.display.Presentable
import ads.callback.AdUnitListener
import ads.callback.AdEventListener
import ads.selection.navidad.ActivityBinder
import ads.selection.navidad.LifecycleHost
import ads.selection.navidad.AbstractSelectionController
import app.ads.loading.stop.ForceStop
import mobile.ads.inventory.core.RewardedAdapter

internal class RewardedAdFacade(
    private val selectorController: ActivityBinder,
    private val displayController: Presentable,
    private val stateObserver: LifecycleHost
) : RewardedAdapter {

    @UiThread
    override suspend fun load(
        activity: Activity?,
        adUnitListener: AdUnitListener?
    ) {
        // While ForceStop.forced is set, loading is skipped and the selector is only registered as
        // a lifecycle observer. The cast throws for any ActivityBinder that is not an
        // AbstractSelectionController.
        if (ForceStop.forced) {
            stateObserver.addLifecycleObserver(selectorController as AbstractSelectionController<*>)
            return
        } else {
            selectorController.bindActivity(activity, adUnitListener)
        }
    }

    override fun show(activity: Activity?, o7AdsShowCallback: AdEventListener) {
        displayController.show(activity, o7AdsShowCallback)
    }
}
