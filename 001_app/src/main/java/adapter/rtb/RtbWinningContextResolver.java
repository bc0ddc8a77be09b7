/*
 * Runs one header-bidding auction and turns its answer into an RtbBid, then loads and renders that
 * bid's creative. createWinningContext builds an OpenRTB request from the payload and posts it
 * with RtbBidClient. It then walks the seatbid list for a bid that has prebid targeting from a
 * bidder the payload knows, and returns an RtbBid filled from that bid or holding an AdLoadError.
 * loadCreative binds the activity, listener and bid to a ContentLoader, then feeds it the bid's
 * markup or first fetches the body behind the bid's nurl. renderCreative must follow loadCreative,
 * since it reads the activity reference that loadCreative stored.
 */
package adapter.rtb;

import android.app.Activity;
import android.content.Context;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;

import app.util2.DelayUtil;
import ads.adapter.error.AdErrorCategory;
import ads.adapter.error.AdErrorCode;
import ads.adapter.error.AdLoadError;
import ads.util.JsonUtils;
import app.ads.type.AdType;
import mobile.ads.inventory.core.AppServices;
import app.rtb.interstitial.support.RtbBid;
import app.rtb.interstitial.support.RtbBidClient;
import app.rtb.interstitial.support.RtbBidResult;
import app.rtb.interstitial.support.RtbMarker;
import app.rtb.interstitial.support.RtbRequestHolder;
import rtb.request.BidRequestContext;
import rtb.request.DeviceDateEnricher;
import rtb.request.RequestEnricher;
import rtb.request.RtbRequestBuilder;
import app.ads.rtb.core.AdLifecycleListener;
import app.ads.rtb.core.ContentListener;
import app.ads.rtb.core.ContentLoader;
import app.ads.rtb.core.IntPair;
import ad.request.RequestSource;
import ad.format.AdFormat;
import ad.format.NavidadLogger;
import ad.fill.Loader;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RtbWinningContextResolver {
    /**
     * Only its presence is checked: createWinningContext stops with a NullPointerException when it
     * is null, before any bid request is posted.
     */
    public RtbMarker requestConfig;

    public RtbWinningContextResolver(RtbMarker requestConfig, RtbBidClient htmlCallback) {
        this.requestConfig = requestConfig;
    }

    /**
     * Expects an RtbBid whose bidData is a single seat, as createWinningContext builds it; the
     * listener gets the loader's own callbacks, or SDK_INTERNAL_ERROR when no usable bid is found.
     */
    public void loadCreative(ContentLoader loader, RtbBid winningContext, Activity activity, ContentListener creativeListener) {
        if (loader == null) {
            throw null;
        }
        NavidadLogger.getLogger().debug("loadCreative() - Entry");

        // The activity is held weakly so the loader does not keep it alive; renderCreative later
        // reads it back from here.
        loader.activityRef = new WeakReference<>(activity);
        loader.contentListener = creativeListener;
        loader.view = winningContext;
        JsonNode response = winningContext.bidData;
        JsonNode bidItem = null;
        try {
            ArrayNode bidArray;
            // Use the last bid that carries non-empty prebid targeting.
            if (response != null && response.has("bid")
                    && (bidArray = (ArrayNode) response.get("bid")) != null
                    && bidArray.size() != 0) {
                // createWinningContext leaves just one bid in the seat, so in the usual case this
                // scan has a single candidate.
                for (JsonNode bid : bidArray) {
                    JsonNode extNode = bid.get("ext");
                    if (extNode != null && extNode.has("prebid")) {
                        JsonNode prebidNode = extNode.get("prebid");
                        if (prebidNode != null && prebidNode.has("targeting")) {
                            JsonNode targetingNode = prebidNode.get("targeting");
                            if (targetingNode != null && targetingNode.size() != 0) {
                                bidItem = bid;
                            }
                        }
                    }
                }
            }
        } catch (NullPointerException ex) {
            // A null met anywhere in the walk drops the selection and leads to the Bid cant be
            // null error below.
            NavidadLogger.getLogger().error(ex.getLocalizedMessage(), "Error occurred whilst trying to parse ad data", ex);
            bidItem = null;
        }
        // Inline markup takes priority: a bid with adm is rendered directly, and nurl is used only
        // when adm is absent.
        if (bidItem != null && bidItem.has("adm")) {
            bidItem.get("id").textValue();
            loader.loadContent(bidItem.get("adm").textValue(), winningContext.bidderPayload.getInterstitialRenderingControlMap(), loader.placement, activity, creativeListener, winningContext.fullscreen, winningContext.landingUrl, winningContext.placementId);
            NavidadLogger.getLogger().debug("loadCreative() - Exit");
        } else if (bidItem != null && bidItem.has("nurl")) {
            String nurl = bidItem.get("nurl").textValue();
            RtbBidClient bidClient = loader.adConfig;
            Loader taskLoader = loader.adapterCallback;
            // The bid client gets this loader as its renderer before the fetch of the nurl body is
            // submitted, with bidClient.htmlCallback passed as the task's callback.
            bidClient.renderer = loader;
            taskLoader.submit(() -> RtbBidClient.fetchBody(nurl), bidClient.htmlCallback, 15000L, null);
            NavidadLogger.getLogger().debug("loadCreative() - Exit");
        } else {
            // Reached when bidData has no bid array, no bid with non-empty targeting, or the
            // chosen bid has neither adm nor nurl.
            creativeListener.onError(AdErrorCode.SDK_INTERNAL_ERROR, "Bid cant be null.");
            NavidadLogger.getLogger().debug("loadCreative() - Exit");
        }
    }

    public RtbBid createWinningContext(Context context, AdType adType, String networkId, boolean disableExperiment,
                                       RtbAdapterPayload payload, AppServices services, final IntPair size, String adUnitNo,
                                       RequestSource auctionType, Map<String, Object> requestBiddingParams, Double demandSourceFloorPrice) {
        // Builds, posts and parses the auction before returning, and never returns null; failures
        // come back in the RtbBid's error field, with NO_FILL for empty or unusable responses and
        // SDK_INTERNAL_ERROR for request problems.
        List<RequestEnricher> enrichers = new ArrayList<>();
        BidRequestContext requestContext = new BidRequestContext(services.sdkConfig,
                services.appContextService,
                networkId,
                disableExperiment,
                requestBiddingParams,
                demandSourceFloorPrice);
        // Only S2S auctions get the device date enricher, built with the payload's bidder map;
        // other auction types are built with an empty enricher list.
        if (auctionType == RequestSource.S2S) {
            enrichers.add(new DeviceDateEnricher(requestContext, context, payload.getBidders()));
        }
        RtbRequestBuilder requestBuilder = new RtbRequestBuilder(
                payload.isTestMode(), requestContext, context, payload, size, adType,
                enrichers, adUnitNo, auctionType
        );
        NavidadLogger.getLogger().info(AdFormat.fromAdType(adType), "Preload started for {} - {} - {}", networkId, adUnitNo, adType.label);
        RtbMarker requestConfig = this.requestConfig;
        RtbBidClient bidClient = new RtbBidClient(payload.getServerUrl(), context);
        RtbBidResult response = null;
        if (requestConfig == null) {
            throw null;
        }

        try {
            JsonNode openRtbRequest = null;
            // Without an OpenRTB template in the payload no request is sent, and the result
            // carries SDK_INTERNAL_ERROR.
            if (payload.getOpenRtbRequest() != null) {
                RtbRequestHolder request = new RtbRequestHolder();
                // The builder fills a fresh holder, which is serialized to JSON and read back as a
                // JsonNode so that DelayUtil.merge can combine the generated fields with the
                // payload's template node.
                requestBuilder.enrich(request);
                String jsonString = null;
                try {
                    jsonString = JsonUtils.toJson(request.request);
                } catch (IOException e) {
                    NavidadLogger.getLogger().error(e.getMessage(), e);
                }
                JsonNode requestNode = JsonUtils.fromJson(jsonString, JsonNode.class);
                openRtbRequest = payload.getOpenRtbRequest();
                DelayUtil.merge(openRtbRequest, requestNode);
            }

            if (openRtbRequest != null) {
                response = bidClient.postBidRequest(openRtbRequest);
            } else {
                NavidadLogger.getLogger().error("HB call failed, body for request is null.");
                response = new RtbBidResult(new AdLoadError(AdErrorCode.SDK_INTERNAL_ERROR, "Body for request is null."));
            }
        } catch (IOException e) {
            NavidadLogger.getLogger().error("HB call failed.", e);
            response = new RtbBidResult(new AdLoadError(AdErrorCode.SDK_INTERNAL_ERROR, e.getMessage()));
        }

        AdErrorCode adErrorCode = AdErrorCode.NO_FILL;
        NavidadLogger.getLogger().debug("getWinningContext() - Entry");
        RtbBid rtbContext = new RtbBid();
        AdLoadError adLoadError;
        // A request error is copied as is, so its code, such as SDK_INTERNAL_ERROR, survives;
        // NO_FILL applies only to the response problems below.
        if ((adLoadError = response.error) != null) {
            NavidadLogger.getLogger().warn("getWinningContext() - {}", adLoadError.message);
            rtbContext.error = response.error;
            NavidadLogger.getLogger().debug("getWinningContext() - Exit");
        } else {
            ArrayNode seatBids = null;
            try {
                JsonNode bidResponse;
                // An empty seatbid array counts as missing, and a parse problem such as a seatbid
                // that is not an array also leaves seatBids null; both end in Missing prebid data.
                if ((bidResponse = response.bidResponse) != null && bidResponse.has("seatbid")) {
                    seatBids = (ArrayNode) response.bidResponse.get("seatbid");
                    if (seatBids != null && seatBids.size() == 0) {
                        seatBids = null;
                    }
                }
            } catch (Exception ex) {
                NavidadLogger.getLogger().warn("Error occurred whilst trying to parse ad data", ex);
                seatBids = null;
            }

            // The response id becomes the auctionId extra; when it is absent, auctionId is an
            // empty string.
            JsonNode rtbResponseId = response.bidResponse != null ? response.bidResponse.get("id") : null;
            if (response.bidResponse != null && response.bidResponse.has("bidid")) {
                response.bidResponse.get("bidid").toString();
            }

            WinningContextFetched:
            {
                if (seatBids != null) {
                    // Seats are visited in order. A seat whose bid list is missing or empty ends
                    // the search at once with Missing bid in RTB response, even if a later seat
                    // holds a valid bid; seats [{bid:[]}, {bid:[b]}] fail without looking at b. A
                    // seat whose bids all fail the checks is skipped by the continue below.
                    for (JsonNode seatBid : seatBids) {
                        ArrayNode bids = seatBid != null && seatBid.has("bid") ? (ArrayNode) seatBid.get("bid") : null;
                        if (bids != null && bids.size() != 0) {
                            // The first bid with prebid targeting from a known bidder wins.
                            for (JsonNode bid : bids) {
                                JsonNode extNode = bid.get("ext");
                                if (extNode != null) {
                                    JsonNode prebid = extNode.get("prebid");
                                    if (prebid != null) {
                                        JsonNode targeting = prebid.get("targeting");
                                        if (targeting != null) {
                                            Map<String, String> targetingValues;
                                            try {
                                                // Targeting that cannot be read as a string map
                                                // skips just this bid.
                                                targetingValues = JsonUtils.fromJson(targeting.toString(), Map.class);
                                            } catch (IOException ioException) {
                                                NavidadLogger.getLogger().error("Targeting params deserialization error.", ioException);
                                                continue;
                                            }

                                            JsonNode hbBidder = targeting.get("hb_bidder");
                                            // A bid without hb_bidder in its targeting is skipped.
                                            if (hbBidder != null) {
                                                Map<String, String> extras = new HashMap<>();
                                                if (targetingValues != null) {
                                                    extras.put("auctionId", rtbResponseId != null ? rtbResponseId.asText() : "");
                                                    extras.put("winningBid", bid.get("price") != null ? String.valueOf(bid.get("price").asDouble()) : "");
                                                    if (targetingValues.containsKey("hb_bidder")) {
                                                        extras.put("revenuePartner", targetingValues.get("hb_bidder"));
                                                    }
                                                }
                                                // This put runs after the targeting-map value, so
                                                // revenuePartner always ends up as the text of the
                                                // hb_bidder node.
                                                extras.put("revenuePartner", hbBidder.textValue());
                                                String impressionId = targetingValues != null && targetingValues.containsKey("hb_cache_id") ? targetingValues.get("hb_cache_id") : null;
                                                // The bidder must be a key in the payload's bidder
                                                // map; a bid from an unknown bidder is skipped and
                                                // the search goes on.
                                                RtbBidderPayload bidderPayload = requestBuilder.payload.getBidders().get(hbBidder.textValue());
                                                if (bidderPayload != null) {

                                                    // exp counts seconds from now: exp 300 at time T
                                                    // gives expiresAtMillis T + 300000. Without exp,
                                                    // expiresAtMillis is not set here.
                                                    if (bid.get("exp") != null) {
                                                        long expires = System.currentTimeMillis();
                                                        rtbContext.expiresAtMillis = (bid.get("exp").asLong() * 1000L + expires);
                                                    }

                                                    // A missing price becomes 0.0; the adapter copies
                                                    // this value into its own price field.
                                                    rtbContext.price = bid.get("price") != null ? bid.get("price").doubleValue() : 0.0d;
                                                    rtbContext.extras = extras;
                                                    rtbContext.bidderName = requestBuilder.placementId;
                                                    // bidData holds a copy of the seat whose bid list
                                                    // contains only this bid, so loadCreative renders
                                                    // the bid chosen here.
                                                    ObjectNode seatCopy = ((ObjectNode) seatBid).deepCopy();
                                                    seatCopy.putArray("bid").add(bid);
                                                    rtbContext.bidData = seatCopy;
                                                    hbBidder.textValue();
                                                    rtbContext.bidderPayload = bidderPayload;
                                                    // Validity comes from the payload, not the bid: a
                                                    // period of 60 seconds at time T gives
                                                    // validUntilMillis T + 60000.
                                                    rtbContext.validUntilMillis = System.currentTimeMillis() + (requestBuilder.payload.getHbValidPeriodSeconds() * 1000);
                                                    rtbContext.impressionId = impressionId;
                                                    rtbContext.notificationUrl = requestBuilder.payload.getEventTrackingUrl();
                                                    if (targetingValues != null) {
                                                        if (rtbContext.responseHeaders == null) {
                                                            rtbContext.responseHeaders = new HashMap<String, List<String>>();
                                                        }

                                                        // Each targeting key maps to a one-element list,
                                                        // e.g. hb_bidder x becomes hb_bidder [x].
                                                        for (final Map.Entry<String, String> entry : targetingValues.entrySet()) {
                                                            rtbContext.responseHeaders.put(entry.getKey(), Arrays.asList(entry.getValue()));
                                                        }
                                                    }
                                                    rtbContext.placementId = requestBuilder.requestContext.getAppVersion(requestBuilder.context);
                                                    if (requestBuilder.requestContext == null) {
                                                        throw null;
                                                    }
                                                    rtbContext.landingUrl = "ExampleVendor";
                                                    rtbContext.campaignId = bid.get("cid") != null ? bid.get("cid").textValue() : "";
                                                    rtbContext.creativeId = bid.get("crid") != null ? bid.get("crid").textValue() : "";
                                                    rtbContext.revenuePartner = hbBidder.textValue();
                                                    // fullscreen is set only when isOmEnabled is true
                                                    // and the bid's api field is 7; otherwise it is not
                                                    // set here.
                                                    if (requestBuilder.payload.isOmEnabled() && bid.has("api") && bid.get("api").asInt() == 7) {
                                                        rtbContext.fullscreen = true;
                                                    }
                                                    JsonNode bidAdm = bid.get("adm");
                                                    if (bidAdm != null) {
                                                        bidAdm.textValue();
                                                    }
                                                    // Impression links from prebid.impressions are
                                                    // stored as renderers; if they cannot be read, the
                                                    // bid is still used without them.
                                                    JsonNode impressionLinksNode = prebid.get("impressions");
                                                    if (impressionLinksNode != null) {
                                                        try {
                                                            rtbContext.renderers = JsonUtils.fromJson(impressionLinksNode.toString(), List.class);
                                                        } catch (IOException ioException) {
                                                            NavidadLogger.getLogger().error("Impression links deserialization error.", ioException);
                                                        }
                                                    }
                                                    NavidadLogger.getLogger().debug("getWinningContext() - Exit");
                                                    // Leaving the labeled block skips the Missing prebid
                                                    // data error that follows the loops.
                                                    break WinningContextFetched;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // No bid in this seat qualified, so the search moves to the next seat.
                            continue;
                        }
                        NavidadLogger.getLogger().warn("getWinningContext() - Missing bid in RTB response.");
                        rtbContext.error = new AdLoadError(adErrorCode, "Missing bid in RTB response.");
                        NavidadLogger.getLogger().debug("getWinningContext() - Exit");
                        break WinningContextFetched;
                    }
                }
                // Reached when seatBids is null or every seat was scanned without a qualifying
                // bid.
                NavidadLogger.getLogger().warn("getWinningContext() - Missing prebid data in RTB response.");
                rtbContext.error = new AdLoadError(adErrorCode, "Missing prebid data in RTB response.");
                NavidadLogger.getLogger().debug("getWinningContext() - Exit");
            }
        }

        if (rtbContext.error == null) {
            NavidadLogger.getLogger().info(AdFormat.fromAdType(adType), "Preload completed successfully for {} - {} - {}", networkId, adUnitNo, adType.label);
            // On success bidderPayload is non-null, because the only path that leaves error null
            // sets it before the break.
            NavidadLogger.getLogger().info(AdFormat.fromAdType(adType), " - winner: {}", rtbContext.bidderPayload.getNetworkId());

            if (rtbContext.responseHeaders != null) {
                // Logging only: a NullPointerException while turning the targeting map into JSON
                // is caught so it cannot fail the auction.
                try {
                    NavidadLogger.getLogger().debug("Targeting params got: {}", new JSONObject(rtbContext.responseHeaders).toString());
                } catch (NullPointerException nullPointerException) {
                    NavidadLogger.getLogger().error(nullPointerException.getMessage(), nullPointerException);
                }
            }
        } else {
            // Every failure path sets both an error code and a message, which are logged here.
            NavidadLogger.getLogger().info(AdFormat.fromAdType(adType), "Preload failed for {} - {} - {} - error: {} - {}", networkId, adUnitNo, adType.label, rtbContext.error.errorCode.code, rtbContext.error.message);
        }

        return rtbContext;
    }

    public void renderCreative(ContentLoader loader, JsonNode response, AdLifecycleListener creativeRenderListener) {
        if (loader == null) {
            throw null;
        }
        NavidadLogger.getLogger().debug("renderCreative - interstitial");

        // activityRef is set by loadCreative, and it is a weak reference, so the activity may
        // already be gone here.
        Activity activity = loader.activityRef.get();
        // The listener is set on the loader before the view is created; when the activity has been
        // collected, the listener gets an OTHER error instead and no view is made.
        loader.bannerListener = creativeRenderListener;
        if (activity != null) {
            loader.renderer.createView(activity);
        } else {
            creativeRenderListener.onError(AdErrorCategory.OTHER, "Activity null");
        }
    }

}
