/*
 * Entry point for MREC ads. It hands loading to the selector, and showing and closing to the
 * display controller. load and show both give the activity to the selector through setActivity
 * before doing anything else. load starts selection unless ForceStopCondition is set. In that case
 * the selector is only registered as a lifecycle observer, and the cast to
 * BaseAdSelectorController throws for any other selector type.
 */
package app.ads.mrec.navidad

import android.app.Activity
import app.ads.api.AdCallback
import app.ads.api.AdLoadCallback
import app.ads.inventory.ZenmeViaAdProvider
import app.ads.mrec.MrecDisplayController
import app.ads.sdk.inventory.mediation.display.DisplayContext
import app.selection.ActivityAdSelector
import app.selection.BaseAdSelectorController
import app.selection.StateObserver
import app.ads.sdk.inventory.mediation.selection.condition.ForceStopCondition

class MrecAdController(
    val selectorController: ActivityAdSelector,
    val displayController: MrecDisplayController,
    val stateObserver: StateObserver
) : ZenmeViaAdProvider {

    override suspend fun load(activity: Activity, loadCallback: AdLoadCallback) {
        selectorController.setActivity(activity)
        if (ForceStopCondition.isForceStopped) {
            stateObserver.addLifecycleObserver(selectorController as BaseAdSelectorController<*>)
        } else {
            selectorController.startSelection(activity, loadCallback)
        }
    }

    override fun show(
        displayContext: DisplayContext,
        activity: Activity?,
        o7AdsShowCallback: AdCallback
    ) {
        // The activity may be null here, and it is still passed to setActivity before the display
        // controller is called.
        selectorController.setActivity(activity)
        displayController.show(activity, displayContext, o7AdsShowCallback)
    }

    override fun close() {
        displayController.close()
    }
}
