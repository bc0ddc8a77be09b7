/*
 * Creates banner storage items and reports ad load events for banner adapters, installing the
 * banner comparator that orders stored results.
 */
package ads.navidad.display.banner

import app.ads.inventory.AppServices
import app.selection.AdReportData
import navidad.mediation.event.report.AdReportEvent
import navidad.mediation.event.EventUtils
import navidad.mediation.storage.AdStorageItem
import navidad.mediation.storage.BaseAdStorageController
import navidad.mediation.adapter.AdAdapter
import ads.navidad.display.BannerAdAdapter

internal class BannerAdStorageController(
    private val appServices: AppServices
) : BaseAdStorageController() {

    init {
        // Set at construction so the base controller orders results with the banner rules, which
        // read reversal from the app context service.
        resultComparator = BannerAdResultComparator(appServices.appContextService)
    }

    override fun createAdUnitResult(adapter: AdAdapter?): AdStorageItem {
        // An adapter that is not a banner adapter becomes null, so the item holds no adapter.
        return BannerAdUnitResult(adapter as? BannerAdAdapter)
    }

    override fun reportAdEvent(
        adapter: AdAdapter?,
        requestTimestamp: Long
    ) {
        if (adapter != null) {
            val reportData: AdReportData? = adapter.getReportData()
            if (reportData != null) {

                // Sent only for a non-null adapter with report data. The duration argument is the
                // report timestamp minus its start time: 5200 minus 5000 gives 200.
                appServices.eventReporter.report(
                    AdReportEvent(
                    reportData.adUnitId,
                    adapter.getUnitId(),
                    reportData.getNetworkName(),
                    reportData.loadStart,
                    reportData.loadEnd,
                    reportData.extra,
                    reportData.getTimestamp() - reportData.getStartTime(),
                    EventUtils.getSessionId(),
                    null
                ))
            }
        }
    }
}
