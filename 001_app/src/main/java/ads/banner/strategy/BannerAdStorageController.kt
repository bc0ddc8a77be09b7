/*
 * Keeps banner results, creating them from adapters and ranking them with
 * BannerAdResultComparator. It tracks a dismissal event when a result is updated.
 */
package ads.banner.strategy

import ads.banner.BannerAdAdapter
import app.ads.adapter.AdAdapter
import app.ads.result.AdResultStore
import app.ads.result.AdUnitResult
import navidad.event.EventJsonBuilder
import navidad.event.ad.AdDismissedEvent
import mobile.ads.inventory.core.AppServices

class BannerAdStorageController(
    private val appServices: AppServices
) : AdResultStore<BannerAdUnitResult>() {

    init{
        // The comparator reads the tablet flag from the app context service.
        resultSorter = BannerAdResultComparator(appServices.appContextService)
    }

    /**
     * A non-banner or null adapter gives a result holding a null adapter, not an exception.
     */
    override fun createAdUnitResult(adAdapter: AdAdapter?): BannerAdUnitResult = BannerAdUnitResult(adAdapter as? BannerAdAdapter)

    /**
     * Nothing is tracked when the adapter or its selection is null. The reported duration is
     * finishTime minus sendTime, so 1500 and 1200 give 300.
     */
    override fun onResultUpdated(adAdapter: AdAdapter?, time: Long) {
        adAdapter?.adSelection?.apply {
            with(appServices.eventTracker) {
                track(AdDismissedEvent(adUnits, adAdapter.name, rtdTimeout, attempt, name, requestId,
                    finishTime.minus(sendTime), EventJsonBuilder.getInstance(), null))
            }
        }
    }
}
