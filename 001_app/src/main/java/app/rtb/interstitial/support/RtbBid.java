package app.rtb.interstitial.support;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;

import ad.format.NavidadLogger;
import ads.adapter.error.AdLoadError;
import app.ads.adapter.AdAdapter;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

/**
 * class that holds the information in the
 * RTB response.
 */
public class RtbBid {

    public List<String> renderers;

    public String placementId;

    public String bidderName;

    public Map<String, List<String>> responseHeaders;

    public Map<String, String> extras;

    /**
     * Bid price.
     */
    public double price;

    /**
     * Bid expiration time, in epoch milliseconds; zero or less means it never expires.
     */
    public long expiresAtMillis;

    public String landingUrl;

    public boolean fullscreen;

    public RtbBidderPayload bidderPayload;

    public String creativeId;

    /**
     * Winning context error if created bid fails.
     */
    public AdLoadError error;

    /**
     * Bid data handed to the renderer.
     */
    public JsonNode bidData;

    /**
     * Time in epoch milliseconds after which the bid is no longer valid.
     */
    public long validUntilMillis;
    public String impressionId;
    public String notificationUrl;

    public String sessionId;
    public Double cpm;
    public String rendererId;

    public String campaignId;

    public String revenuePartner;

    /**
     * Bid's expiration date checker.
     *
     * @return Whether bid is expired or not.
     */
    public boolean isExpired() {
        // Zero or less never expires; a value equal to now already counts as expired, for example
        // 1000 at now 1000.
        return expiresAtMillis > 0 && expiresAtMillis <= System.currentTimeMillis();
    }

    /**
     * Validates the rtb bid for the given adapter.
     */
    public boolean isBidValid(String adapterName, AdAdapter adAdapter) {
        double priceThreshold;
        Map<String, Object> rtbExtraParamsMap;
        // A threshold is used only when the adapter supplies a map containing price_threshold.
        if (adAdapter instanceof RtbExtParameters
            && (rtbExtraParamsMap = ((RtbExtParameters) (adAdapter)).getRtbParameters()) != null
            && rtbExtraParamsMap.containsKey("price_threshold")) {
            priceThreshold = (Double) rtbExtraParamsMap.get("price_threshold");
        } else {
            NavidadLogger.getLogger().warn("getPriceThresholdForAdAdapter() - AdAdapter not instance of RtbExtParameters");
            // Defaulting to 0.0 lets any non-negative price pass.
            priceThreshold = 0.0;
        }
        // Checks run in order expiry, price, renderer list; the first failure is logged and false
        // is returned.
        if (bidderPayload != null && bidderPayload.getRendererIds() != null) {
            // This uses validUntilMillis, not expiresAtMillis; a zero value always fails because
            // now is larger.
            if (this.validUntilMillis < System.currentTimeMillis()) {
                NavidadLogger.getLogger().debug(
                    "isRtbBidValid() - winningContext data is expired."
                );
            } else if (this.price < priceThreshold) {
                NavidadLogger.getLogger().debug(
                    "isRtbBidValid() - winningContext bid price is lower than threshold."
                );
            } else if (this.bidderPayload.getRendererIds().contains(adapterName)) {
                return true;
            } else {
                NavidadLogger.getLogger().debug(
                    "isRtbBidValid() - winningContext bidder renderers does not contain selected adapter for rendering."
                );
            }
        } else {
            NavidadLogger.getLogger().debug(
                "isRtbBidValid() - winningContext does not contain a bid, bidder or renderer."
            );
        }
        return false;
    }

}
