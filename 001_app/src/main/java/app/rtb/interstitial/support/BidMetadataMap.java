/*
 * Builds a string map of a bid's creative, campaign and revenue-partner ids and keeps a reference
 * to the bid itself; null or empty values are left out, so a key exists only when it has content.
 */
package app.rtb.interstitial.support;

import java.util.HashMap;

/**
 * Bid metadata linking object.
 */
public class BidMetadataMap extends HashMap<String, String> {

    public final RtbBid bid;

    public BidMetadataMap(RtbBid bid) {
        super();
        this.bid = bid;

        if (bid.creativeId != null && !bid.creativeId.isEmpty()) {
            this.put("creativeId", bid.creativeId);
        }
        if (bid.campaignId != null && !bid.campaignId.isEmpty()) {
            this.put("campaignId", bid.campaignId);
        }
        if (bid.revenuePartner!= null && !bid.revenuePartner.isEmpty()) {
            this.put("revenuePartner", bid.revenuePartner);
        }
    }
}
