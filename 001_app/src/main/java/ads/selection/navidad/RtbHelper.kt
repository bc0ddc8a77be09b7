package ads.selection.navidad

import android.app.Activity
import adapter.rtb.RtbBidderProvider
import adapter.rtb.RtbExtrasProvider
import app.ads.adapter.AdAdapter
class RtbHelper {

    /**
     * Maps each bidder payload key to the extras value that the adapter of the payload's network
     * provides for that network; returns null when there is no such value.
     */
    fun retrieveBidDataFromMetadata(
        activity: Activity,
        rtbAdAdapter: RtbBidderProvider,
        adAdapters: List<AdAdapter>
    ): Map<String, Any>? {
        // Adapters are keyed by ad unit id to match payload network ids; with duplicate ids the
        // last adapter wins.
        val extrasProviders = adAdapters.mapNotNull { adapter ->
            (adapter as? RtbExtrasProvider)?.let { adapter.adUnitId to it }
        }.toMap()
        val bidderPayloads = rtbAdAdapter.bidderPayloads ?: return null
        val bidData = bidderPayloads.mapNotNull { (key, payload) ->
            extrasProviders[payload.networkId]?.getExtras(activity)?.get(payload.networkId)?.let { key to it }
        }.toMap()
        // Key "a" with network "n1" matching extras {"n1": v} gives {"a": v}.
        return bidData.ifEmpty { null }
    }
}
