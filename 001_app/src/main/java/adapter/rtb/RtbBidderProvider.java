package adapter.rtb;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;

import app.rtb.interstitial.support.RtbBid;
import ads.inventory.mediation.engine.core.adapter.AdAdapter;

import java.util.Map;

/**
 * Gives access to the configured bidders and to the bid matched to a given adapter.
 */
public interface RtbBidderProvider {
	Map<String, RtbBidderPayload> getBidders();
	RtbBid findBid(final AdAdapter selector);
	RtbBid getWinningBid();
}
