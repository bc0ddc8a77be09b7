/*
 * Splash provider whose load works like the banner DisplayController. When
 * ForceStopCondition.enabled is set, it registers the selector as a lifecycle observer; otherwise
 * it starts selection with the callback. Showing is delegated entirely to the mediation
 * DisplayController.
 */
package app.ads.navidad.storage

import android.app.Activity
import androidx.annotation.UiThread
import app.ads.api.AdCallback
import app.ads.api.AdLoadCallback
import app.ads.inventory.SplashAdProvider
import app.selection.ActivityAdSelector
import app.selection.BaseAdSelectorController
import app.selection.StateObserver
import app.selection.condition.ForceStopCondition
import navidad.mediation.control.DisplayController

/** [SplashAdProvider] implementation. */
class  AdShowController(
    private val selectorController: ActivityAdSelector,
    private val displayController: DisplayController,
    private val stateObserver: StateObserver
) : SplashAdProvider {

    @UiThread
    override suspend fun load(activity: Activity, adLoadCallback: AdLoadCallback) =
        if (ForceStopCondition.enabled) {
            // The cast requires the selector to be a BaseAdSelectorController and throws
            // otherwise; the StorageAdResult type argument is not checked at runtime.
            stateObserver.addLifecycleObserver(selectorController as BaseAdSelectorController<StorageAdResult>)
        } else {
            selectorController.startSelection2(activity, adLoadCallback)
        }

    override fun show(activity: Activity, callback: AdCallback) =
        displayController.show(activity, callback)
}
