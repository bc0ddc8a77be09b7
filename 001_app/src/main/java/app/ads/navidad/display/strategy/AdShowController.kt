package app.ads.navidad.display.strategy

import android.app.Activity
import ads.callback.AdUnitListener
import app.ads.inventory.api.AdsShowCallback
import mobile.ads.inventory.core.InterstitialAdapter
import navidad.event.ad.AdShowEvent
import ads.selection.navidad.AbstractSelectionController
import ads.selection.navidad.ActivityBinder
import ads.selection.navidad.LifecycleHost
import app.ads.loading.stop.ForceStop
import app.ads.result.ResultState
import app.ads.inventory.navidad.logging.LogMarkers
import ad.format.NavidadLogger
import app.ads.inventory.navidad.units.display.DisplayAdapter

/**
 * Loads ads through the selection controller and shows them through the display controller.
 */
class AdShowController(
    val selectorController: ActivityBinder,
    val displayController: NavidadAdController,
    val stateObserver: LifecycleHost
) : InterstitialAdapter {

    override suspend fun load(activity: Activity?, adUnitListener: AdUnitListener?) {
        // When loading is force-stopped, no activity or listener is bound; the selector is only
        // registered as a lifecycle observer and must be an AbstractSelectionController.
        if (ForceStop.isForced) {
            stateObserver.addLifecycleObserver(selectorController as AbstractSelectionController<*>)
        } else {
            selectorController.bindActivity(activity, adUnitListener)
        }
    }

    override fun show(activity: Activity?, o7AdsShowCallback: AdsShowCallback) {
        NavidadLogger.getLogger().logMarked(LogMarkers.forAdUnit(displayController.adUnit), "show")
        displayController.appServices.eventBus.post(AdShowEvent(displayController.adUnit))
        // Stored before either branch runs, so it is set whether showing fails or proceeds.
        displayController.showCallback = o7AdsShowCallback
        val adUnitResult = displayController.getAdUnitResult(true)
        if (adUnitResult == null) {
            // The failure is reported on the main thread, while this method goes on to log and
            // return.
            displayController.taskExecutorService.runOnMainThread { displayController.notifyShowFailed() }
            NavidadLogger.getLogger().log("showAd() - Ad unit result null - Exit")
        } else {
            val adapter = adUnitResult.adAdapter as DisplayAdapter
            val runnable = Runnable { displayController.showAdapter(adapter, activity) }
            val state = ResultState.DISPLAYED
            // The result is marked DISPLAYED and processed right after showing is queued, without
            // waiting for the adapter to finish.
            displayController.taskExecutorService.runOnMainThread(runnable)
            adUnitResult.state = state
            displayController.getAdUnitResultProcessor().process(adUnitResult)
        }
        NavidadLogger.getLogger().log("show() - Exit")
    }
}
