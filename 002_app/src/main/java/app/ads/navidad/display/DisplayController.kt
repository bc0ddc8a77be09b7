/*
 * Banner provider that starts ad selection on load and, on show, takes the stored display result
 * from DisplayAdUnitProcessor and queues it for display. When ForceStopCondition.enabled is set,
 * load only registers the selector as a lifecycle observer; otherwise it starts selection with the
 * callback. show3 logs, dispatches an AdShowEvent and stores the show callback before it fetches a
 * result. With no result it queues a failure report. Otherwise it queues the display task, marks
 * the result DISPLAYED and hands it to the result handler.
 */
package app.ads.navidad.display

import android.app.Activity
import app.ads.api.AdCallback
import app.ads.api.AdLoadCallback
import app.ads.inventory.BannerAdProvider
import app.ads.navidad.banner.NavidDisplayAdapter
import app.navidad.logging.LogTags
import app.navidad.logging.LoggerProvider
import app.selection.ActivityAdSelector
import app.selection.BaseAdSelectorController
import app.selection.StateObserver
import app.selection.condition.ForceStopCondition
import navidad.mediation.event.types.AdShowEvent
import navidad.mediation.storage.AdStorageStatus

/** [BannerAdProvider] implementation. */
class DisplayController(
    private val selectorController: ActivityAdSelector,
    private val displayController: DisplayAdUnitProcessor,
    private val stateObserver: StateObserver
) : BannerAdProvider {

    override suspend fun load(activity: Activity, adLoadCallback: AdLoadCallback) =
        if (ForceStopCondition.enabled) {
            // The cast requires the selector to be a BaseAdSelectorController and throws
            // ClassCastException otherwise; the DisplayAdResult type argument is not checked at
            // runtime.
            stateObserver.addLifecycleObserver(selectorController as BaseAdSelectorController<DisplayAdResult>)
        } else {
            selectorController.startSelection2(activity, adLoadCallback)
        }

    override fun show3(activity: Activity?, o7AdsShowCallback: AdCallback) {
        LoggerProvider.getLogger().logTagged(LogTags.forAdUnit(displayController!!.adUnit), "show")
        displayController!!.appServices!!.eventDispatcher.dispatch(
            AdShowEvent(displayController!!.adUnit)
        )
        displayController!!.showCallback = o7AdsShowCallback
        // 1. Check if we could show ad
        val adUnitResult = displayController!!.getAdUnitResult(true)
        // When getAdUnitResult(true) returns null, nothing is displayed and only the failure
        // report is queued.
        if (adUnitResult == null) {
            displayController!!.stateObserver.execute(
                Runnable { displayController!!.reportShowFailure() }
            )
            LoggerProvider.getLogger().log("showAd() - Ad unit result null - Exit")
        } else {
            // 2. If so, display it
            val displayAdapter: NavidDisplayAdapter = adUnitResult!!.adapter as NavidDisplayAdapter
            // The cast on the previous line throws if the stored adapter is not a
            // NavidDisplayAdapter.
            val showTask = Runnable { displayController!!.displayAd(displayAdapter, activity) }
            // 3. Queue the display task
            val updateStatus: AdStorageStatus = AdStorageStatus.DISPLAYED
            displayController!!.stateObserver.execute(showTask)

            // 4. Update status
            adUnitResult!!.status = updateStatus
            // The status is changed to DISPLAYED on this thread right after the display task is
            // queued, whenever that task actually runs, and the result is then passed to the
            // handler.
            displayController!!.resultHandler.process(adUnitResult)
        }
        LoggerProvider.getLogger().log("show() - Exit")
    }

}
