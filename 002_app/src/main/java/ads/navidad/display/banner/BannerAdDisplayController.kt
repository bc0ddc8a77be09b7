/*
 * Adapts an activity-bound selector and a display controller to the native ad provider contract.
 * Loading starts selection. Showing first hands the activity to the selector and then delegates
 * display. Hiding goes straight to the display controller.
 */
package ads.navidad.display.banner

import android.app.Activity
import app.ads.api.AdCallback
import app.ads.inventory.NativeAdProvider
import app.selection.ActivityAdSelector
import app.selection.StateObserver
import ads.navidad.display.AdDisplayController
import navidad.mediation.display.DisplayContext
import app.ads.api.AdLoadCallback

internal class BannerAdDisplayController(
    private val selectorController: ActivityAdSelector,
    private val displayController: AdDisplayController,
    stateObserver: StateObserver
) : NativeAdProvider {

    override suspend fun load(activity: Activity, callback: AdLoadCallback) {
        selectorController.startSelection(activity, callback)
    }

    override fun show(displayContext: DisplayContext, activity: Activity?, showCallback: AdCallback) {
        // The possibly null activity reaches the selector before the display controller is asked
        // to show.
        selectorController.setActivity(activity)
        displayController.showAd(displayContext, activity, showCallback)
    }

    override fun hide() {
        displayController.hide()
    }

}
