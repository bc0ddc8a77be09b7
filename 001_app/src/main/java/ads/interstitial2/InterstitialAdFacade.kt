/*
 * Implements AdShower for interstitials. Load either starts selection by binding the activity and
 * listener or, under a force stop, only registers the selector as a lifecycle observer. Show hands
 * the activity and callback straight to the Presentable's show2.
 */
package ads.interstitial2

import android.app.Activity
import androidx.annotation.UiThread
import ads.callback.AdEventListener
import ads.callback.AdUnitListener
import ads.selection.navidad.AbstractSelectionController
import ads.selection.navidad.ActivityBinder
import ads.selection.navidad.LifecycleHost
import app.ads.display.Presentable
import app.ads.loading.stop.ForceStop
import mobile.ads.inventory.core.AdShower

class InterstitialAdFacade(
    private val selectorController: ActivityBinder,
    private val displayController: Presentable,
    private val stateObserver: LifecycleHost,
) : AdShower {


    @UiThread
    override suspend fun load(
        activity: Activity?,
        adUnitListener: AdUnitListener?
    )  {

        // Under a force stop, the activity and listener go nowhere, and the cast requires the
        // selector to be an AbstractSelectionController.
        if (ForceStop.forced) {
            stateObserver.addLifecycleObserver(selectorController as AbstractSelectionController<*>?)
        }
       else {
            selectorController.bindActivity(activity, adUnitListener)
        }

    }


    @UiThread
    override fun show(activity: Activity?, o7AdsShowCallback: AdEventListener) {
        displayController.show2(activity, o7AdsShowCallback)
    }

}
