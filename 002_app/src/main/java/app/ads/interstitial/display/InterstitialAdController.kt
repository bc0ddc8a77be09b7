/*
 * Wraps an interstitial selector and display manager behind load, isAdReady, show and destroy.
 * load either starts selection or, when force-stopped, only registers the selector as a lifecycle
 * observer. show and destroy both fetch the current stored result through the display manager,
 * change its AdState and write it back with resultStorage.update. show queues its adapter work on
 * the manager's task executor, while destroy calls the adapter directly. Example: a READY result
 * becomes DISPLAYED in show, and destroy then makes it EXPIRED.
 */
package app.ads.interstitial.display

import android.app.Activity
import android.view.View
import androidx.annotation.UiThread
import app.ads.api.AdCallback
import app.ads.api.AdLoadCallback
import app.ads.sdk.api.view.AdViewMap
import app.ads.inventory.MrecAdProvider
import app.ads.sdk.inventory.formats.interstitial.InterstitialAdapter
import app.ads.sdk.inventory.logging.LogUtils
import app.navidad.logging.LoggerProvider
import app.ads.sdk.inventory.mediation.event.data.AdShowEvent
import app.selection.ActivityAdSelector
import app.selection.BaseAdSelectorController
import app.selection.StateObserver
import app.ads.sdk.inventory.mediation.selection.condition.ForceStopCondition
import app.ads.sdk.inventory.mediation.storage.AdState

class InterstitialAdController(
    val selectorController: ActivityAdSelector,
    val displayController: InterstitialAdDisplayManager,
    val stateObserver: StateObserver
) : MrecAdProvider {

    /**
     * Computed on each read, without requesting a state change. isAdReady
     * returns this value, which is false when no result exists.
     */
    val adReady: Boolean get() = displayController.findAdUnitResult(requestStateChange = false)?.run {
        (adapter as InterstitialAdapter).isAdReady()
    } ?: false

    @UiThread
    override suspend fun load(activity: Activity, loadCallback: AdLoadCallback) {
        // The cast to BaseAdSelectorController throws if the selector is of another type, and in
        // this branch no selection is started.
        if (ForceStopCondition.isForceStopped) {
            stateObserver.addLifecycleObserver(selectorController as BaseAdSelectorController<*>)
        } else {
            selectorController.startSelection(activity, loadCallback)
        }
    }

    override fun isAdReady() = adReady

    override fun destroy() {
        val current = displayController.findAdUnitResult(requestStateChange = false)
        if (current != null) {
            val state = current.state
            // A READY result has not been shown yet, so it keeps its state and adapter. Every
            // other state is marked EXPIRED and saved, its adapter is destroyed and the show
            // callback is cleared.
            if (state == AdState.READY) {
                LoggerProvider.getLogger().debug("closeAd() - Ad state is {}, ad was not shown yet - Exit", state)
            } else {
                current.state = AdState.EXPIRED
                displayController.resultStorage.update(current)

                val adapter = current.adapter
                (adapter as InterstitialAdapter).destroy()
                displayController.showCallback = null
            }
        }
    }

    @UiThread
    override fun show(
        activity: Activity,
        o7AdsShowCallback: AdCallback,
        map: Map<String, View>
    ) {
        LoggerProvider.getLogger().debug(LogUtils.getMarker(displayController.adUnit), "show")

        displayController.appServices.eventTracker.track(AdShowEvent(displayController.adUnit))
        // The callback is stored before the lookup, so it is already set in all three branches
        // below, including the one where no result exists.
        displayController.showCallback = o7AdsShowCallback

        val current = displayController.findAdUnitResult(requestStateChange = true)
        if (current == null) {
            // With no stored result, only onNoAdToShow is queued and no state is changed.
            displayController.taskExecutorService.execute {
                displayController.onNoAdToShow()
            }

            LoggerProvider.getLogger().debug("showAd() - Ad unit result null - Exit")
        } else {
            // An empty view map is treated as a failed show: onShowFailed is queued and the
            // result's state stays as it was.
            if (map.isEmpty()) {
                LoggerProvider.getLogger().debug("AdResult is null")

                displayController.taskExecutorService.execute {
                    displayController.onShowFailed(current)
                }

                LoggerProvider.getLogger().debug("showAd() - Exit")
            } else {
                val adapter = current.adapter as InterstitialAdapter
                val displayView = AdViewMap(map)
                val nextState = AdState.DISPLAYED
                displayController.taskExecutorService.execute {
                    displayController.displayAd(adapter, activity, displayView)
                }

                // The state is set and saved on the calling thread right after the display task is
                // queued, so it may read DISPLAYED before displayAd has run.
                current.state = nextState
                displayController.resultStorage.update(current)
            }
        }

        LoggerProvider.getLogger().debug("show() - Exit")
    }
}
