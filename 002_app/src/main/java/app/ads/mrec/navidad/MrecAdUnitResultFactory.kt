/*
 * Builds MrecAdUnitResult items and reports a timing event for an adapter. createAdUnitResult
 * casts with as?, so a null adapter or one that is not an MrecAdapter gives a result holding a
 * null adapter rather than throwing.
 */
package app.ads.mrec.navidad

import app.ads.inventory.AppServices
import app.ads.mrec.MrecAdapter
import app.ads.sdk.inventory.mediation.adapter.AdAdapter
import app.ads.sdk.inventory.mediation.event.EventUtils
import app.ads.sdk.inventory.mediation.event.data.AdReportEvent
import app.ads.sdk.inventory.mediation.storage.AdStorageItem
import app.ads.sdk.inventory.mediation.storage.AdUnitResultFactory

class MrecAdUnitResultFactory(val appServices: AppServices) : AdUnitResultFactory() {

    override fun createAdUnitResult(adAdapter: AdAdapter?): AdStorageItem<MrecAdapter> {
        return MrecAdUnitResult(adAdapter as? MrecAdapter)
    }

    override fun reportAdEvent(adAdapter: AdAdapter?, time: Long) {
        val adDisplayInfo = adAdapter?.getSelectionInfo()
        // An event is tracked only when both the adapter and its selection info are non-null;
        // otherwise nothing happens.
        if (adAdapter != null && adDisplayInfo != null) {
            // The reported duration is finishTime minus startTime of the selection info. Example:
            // a start of 1000 and a finish of 1450 report 450.
            adDisplayInfo.let { it ->
                appServices.eventTracker.track(
                    AdReportEvent(
                        it.selectorId,
                        adAdapter.getAdProviderId(),
                        it.getSdkId(),
                        it.rank,
                        it.priority,
                        it.placement,
                        it.finishTime() - it.startTime(),
                        EventUtils.getTimestamp(),
                        null,
                    ),
                )
            }
        }
    }
}
