/*
 * Provides rewarded fullscreen ads. Loading either starts selection at once or, while the
 * force-stop condition is active, registers the selector for lifecycle events. Showing goes
 * straight to the display controller. Both entry points are marked for the UI thread.
 */
package ads.navidad.display.fullscreen

import android.app.Activity
import androidx.annotation.UiThread
import app.ads.api.AdCallback
import app.ads.inventory.RewardedAdProvider
import app.ads.api.AdLoadCallback
import app.selection.ActivityAdSelector
import app.selection.BaseAdSelectorController
import app.selection.StateObserver
import app.selection.stop.ForceStopCondition
import navidad.mediation.display.DisplayController

class FullscreenAdDisplayController(
    private val selectorController: ActivityAdSelector,
    private val displayController: DisplayController,
    private val stateObserver: StateObserver
) : RewardedAdProvider {

    @UiThread
    override suspend fun load(activity: Activity, callback: AdLoadCallback) {
        if (ForceStopCondition.isActive) {
            // Register for lifecycle events instead of selecting now
            stateObserver.addLifecycleObserver(selectorController as BaseAdSelectorController<*>)
        } else {
            selectorController.startSelection(activity, callback)
        }
    }

    @UiThread
    override fun show(activity: Activity, showCallback: AdCallback) {
        displayController.show(activity, showCallback)
    }
}
