/*
 * Exposes one banner-style ad unit by handing loading to a selection controller and showing to a
 * StandardAdController. load binds the activity and listener for selection, or only registers the
 * selector as a lifecycle observer while ForceStop.forced is set. show asks the controller for a
 * result via prepareAd(true). It then either renders the result through showViews or binds it into
 * the caller's views, marks it DISPLAYED and delivers it to the result sink. destroy expires a
 * result that has left READY.
 */
package ads.navidad.legacy.standard

import android.app.Activity
import android.view.View
import androidx.annotation.UiThread
import ads.callback.AdUnitListener
import ads.callback.AdEventListener
import ads.navidad.legacy.NavidadAdAdapter
import ads.adapter.NativeAdViewBinder
import ad.format.AdFormat
import ad.format.NavidadLogger
import navidad.event.ad.AdShowEvent
import ads.selection.navidad.ActivityBinder
import ads.selection.navidad.LifecycleHost
import ads.selection.navidad.AbstractSelectionController
import app.ads.loading.stop.ForceStop
import app.ads.result.ResultState
import mobile.ads.inventory.core.BannerAdapter

internal class NavidadAdFacade(
    private val selectorController: ActivityBinder,
    private val displayController: StandardAdController,
    private val stateObserver: LifecycleHost
) : BannerAdapter {

    /**
     * Readiness asks prepareAd(false) for a result and then asks that result's adapter; when there
     * is no result, the answer is false.
     */
    override fun isAdReady(): Boolean = displayController
        .prepareAd(false)
        ?.let {
            it.adUnit.isAdReady()
        }
        ?: false


    //// load
    @UiThread
    override suspend fun load(
        activity: Activity?,
        adUnitListener: AdUnitListener?
    ) {
        if (ForceStop.forced) {
            // While forced, nothing is bound and the method returns. The cast throws unless the
            // selector is an AbstractSelectionController.
            stateObserver.addLifecycleObserver(selectorController as AbstractSelectionController<*>)
            return
        } else {
            selectorController.bindActivity(activity, adUnitListener)
        }
    }

    //// show
    @UiThread
    override fun show(
        activity: Activity?,
        o7AdsShowCallback: AdEventListener,
        map: Map<String, View?>
    ) {
        val displayController = displayController

        NavidadLogger.getLogger().info(
            AdFormat.fromAdUnits(displayController.adUnits),
            "show"
        )

        if (o7AdsShowCallback == null) {
            NavidadLogger.getLogger().debug("No callback is present")
        }

        // The show event is posted before any result is looked up, so it is sent even when no ad
        // is ready.
        displayController.adSystem.eventBus.post(AdShowEvent(displayController.adUnits))

        // The listener is stored before the lookup, so it is already in place when the queued UI
        // work runs in any branch.
        displayController.listener = o7AdsShowCallback
        val adUnitResult = displayController.prepareAd(true)

        // With no result, the not-ready notice is queued on uiExecutor rather than sent on the
        // calling thread.
        if (adUnitResult == null) {
            displayController.uiExecutor.execute(Runnable {
                displayController.notifyAdNotReady()
            })
            NavidadLogger.getLogger().debug("showAd() - Ad unit result null - Exit")
        } else if (map.isEmpty()) {
            NavidadLogger.getLogger().debug("AdResult is null")
            displayController.uiExecutor.execute(Runnable {
                displayController.showViews(
                    adUnitResult
                )
            })
            NavidadLogger.getLogger().debug("showAd() - Exit")
        } else {
            val nativeAdAdapter: NavidadAdAdapter =
                adUnitResult.adUnit
            val viewBinder: NativeAdViewBinder = NativeAdViewBinder(map)
            val showRunnable =
                Runnable { displayController.show(nativeAdAdapter, activity, viewBinder) }
            val nextState: ResultState = ResultState.DISPLAYED

            // Only the show call is queued. The DISPLAYED state and the delivery to resultSink
            // happen right away on the calling thread, so they can come before the ad is actually
            // on screen.
            displayController.uiExecutor.execute(showRunnable)

            adUnitResult.state = nextState
            displayController.resultSink.deliver(adUnitResult)

        }

        NavidadLogger.getLogger().debug("show() - Exit")
    }


    /**
     * Teardown acts only on a result that exists and is not READY. Such a result is marked
     * EXPIRED, delivered, and its adapter's prepare is called, and then the stored listener is
     * cleared. A READY result has never been shown, so it is left untouched.
     */
    override fun destroy() {
        val displayController = displayController
        val adUnitResult: NavidadAdResult? = displayController.prepareAd(false)
        if (adUnitResult != null) {
            if (adUnitResult.state == ResultState.READY) {
                NavidadLogger.getLogger().debug(
                    "closeAd() - Ad state is {}, ad was not shown yet - Exit",
                    adUnitResult.state
                )
            } else {
                adUnitResult.state = ResultState.EXPIRED

                displayController.resultSink.deliver(
                    adUnitResult
                )
                adUnitResult.adUnit.prepare()
                displayController.listener = null
            }
        }
    }


}
