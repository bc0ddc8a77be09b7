package adapter.rtb;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;

import app.rtb.interstitial.support.RtbBid;
import app.ads.adapter.AdAdapter;
import java.util.Map;

/**
 * Gives access to the configured bidders and to the bid matched to a given adapter.
 */
public interface RtbBidderProvider {
	Map<String, RtbBidderPayload> getBidders();
	RtbBid findBid(final AdAdapter selector);
	RtbBid getWinningBid();

	/**
	 * The bidders by key, under the name the RTB helper reads them by.
	 */
	default Map<String, RtbBidderPayload> getBidderPayloads() {
		return getBidders();
	}
}
