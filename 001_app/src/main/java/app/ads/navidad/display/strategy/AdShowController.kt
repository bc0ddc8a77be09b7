/*
 * Connects loading and showing for one ad unit: loading goes to the selection controller and
 * showing to the display controller. When a forced stop is set, load only registers the selection
 * controller as a lifecycle observer and does not bind the activity. Show logs, posts a show event
 * and sets the listener, then takes a prepared result. With no result, a not-ready notice is
 * posted to the UI executor. Otherwise the display is posted, and the result is marked displayed
 * and delivered.
 */
package app.ads.navidad.display.strategy

import android.app.Activity
import ads.callback.AdUnitListener
import ads.callback.AdEventListener as AdsShowCallback
import mobile.ads.inventory.core.InterstitialAdapter
import navidad.event.ad.AdShowEvent
import ads.selection.navidad.AbstractSelectionController
import ads.selection.navidad.ActivityBinder
import ads.selection.navidad.LifecycleHost
import app.ads.loading.stop.ForceStop
import app.ads.result.ResultState
import app.ads.inventory.navidad.logging.LogMarkers
import ad.format.NavidadLogger
import sdk.inventory.ads.core.formats.display.DisplayAdapter

/**
 * Loads ads through the selection controller and shows them through the display controller.
 */
class AdShowController(
    val selectorController: ActivityBinder,
    val displayController: NavidadAdController,
    val stateObserver: LifecycleHost
) : InterstitialAdapter {

    override suspend fun load(activity: Activity?, adUnitListener: AdUnitListener?) {
        if (ForceStop.forced) {
            // The cast requires the binder to be an AbstractSelectionController.
            stateObserver.addLifecycleObserver(selectorController as AbstractSelectionController<*>)
        } else {
            selectorController.bindActivity(activity, adUnitListener)
        }
    }

    override fun show(activity: Activity?, o7AdsShowCallback: AdsShowCallback) {
        NavidadLogger.getLogger().info(LogMarkers.forAdUnit(displayController.adUnits), "show")
        displayController.adSystem.eventBus.post(AdShowEvent(displayController.adUnits))
        displayController.listener = o7AdsShowCallback
        val adUnitResult = displayController.prepareAd(true)
        if (adUnitResult == null) {
            displayController.uiExecutor.postDelayed { displayController.notifyAdNotReady() }
            NavidadLogger.getLogger().debug("showAd() - Ad unit result null - Exit")
        } else {
            // The prepared result's adapter must be a DisplayAdapter, and the activity passed to
            // showRewarded may be null.
            val adapter = adUnitResult.adAdapter as DisplayAdapter
            val runnable = Runnable { displayController.showRewarded(adapter, activity) }
            val state = ResultState.DISPLAYED
            displayController.uiExecutor.postDelayed(runnable)
            adUnitResult.state = state
            displayController.resultSink.deliver(adUnitResult)
        }
        NavidadLogger.getLogger().debug("show() - Exit")
    }
}
