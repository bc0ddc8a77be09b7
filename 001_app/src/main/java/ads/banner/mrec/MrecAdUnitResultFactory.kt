/*
 * Creates MREC result objects from adapters. On each result update where the adapter is present
 * and has a selection context, it dispatches an AdDismissedEvent through the app's event
 * dispatcher. The event carries the ad units, the adapter name, the timeout, the attempt, the
 * request id and a duration.
 */
package ads.banner.mrec

import ads.banner2.BannerAd
import app.ads.adapter.AdAdapter
import app.ads.result.AdResultStore
import mobile.ads.inventory.core.AppServices
import navidad.event.EventJsonBuilder
import navidad.event.ad.AdDismissedEvent

/**
 * Leaf storage type for ad unit result
 */
class MrecAdUnitResultFactory(val appServices: AppServices) : AdResultStore<MrecAdUnitResult>() {
    override fun createAdUnitResult(adapter: AdAdapter?): MrecAdUnitResult {
        // An adapter that is not a BannerAd yields a result that wraps null instead of failing.
        return MrecAdUnitResult(adapter as? BannerAd)
    }

    override fun onResultUpdated(adapter: AdAdapter?, lastUpdate: Long) {
        if(adapter == null) {
            return
        }
          // Without a selection context no event is sent. The duration is finishTime minus
          // sendTime, so 1500 and 1200 give 300.
          val  requestContext = adapter.adSelection ?: return
            appServices.eventDispatcher.dispatch(
                AdDismissedEvent(
                    requestContext.adUnits,
                    adapter.name,
                    requestContext.configTimeout,
                    requestContext.attempt,
                    requestContext.name,
                    requestContext.requestId,
                    requestContext.finishTime - requestContext.sendTime,
                    EventJsonBuilder.instance,
                    null
                ))
    }
}
