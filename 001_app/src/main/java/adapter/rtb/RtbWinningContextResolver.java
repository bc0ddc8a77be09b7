package adapter.rtb;

import android.app.Activity;
import android.content.Context;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;

import app.util2.DelayUtil;
import app.ads.inventory.api.adapters.errors.AdErrorCategory;
import app.ads.inventory.api.adapters.errors.AdErrorCode;
import app.ads.inventory.api.adapters.errors.AdLoadError;
import app.ads.inventory.api.json.JsonUtils;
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
import j.d.a.c.m;
import j.d.a.c.m0.a;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Runs the header-bidding auction for one placement and drives the creative loader for the
 * resulting bid.
 */
public class RtbWinningContextResolver {
    public RtbMarker requestConfig;

    public RtbWinningContextResolver(RtbMarker requestConfig, RtbBidClient htmlCallback) {
        this.requestConfig = requestConfig;
    }

    public void loadCreative2(ContentLoader loader, RtbBid winningContext, Activity activity, ContentListener creativeListener) {
        if (loader == null) {
            throw null;
        }
        NavidadLogger.getLogger().r("loadCreative() - Entry");

        // The activity is held weakly. If it is collected before rendering, renderCreative reports
        // "Activity null" instead of showing.
        loader.activityRef = new WeakReference<>(activity);
        loader.contentListener = creativeListener;
        loader.view = winningContext;
        m response = winningContext.bidData;
        m bidItem = null;
        try {
            a bidArray;
            // Use the last bid that carries non-empty prebid targeting.
            if (response != null && response.t("bid")
                    && (bidArray = (a) response.r_3("bid")) != null
                    && bidArray.size() != 0) {
                for (m bid : bidArray) {
                    m extNode = bid.r_3("ext");
                    if (extNode != null && extNode.t("prebid")) {
                        m prebidNode = extNode.r_3("prebid");
                        if (prebidNode != null && prebidNode.t("targeting")) {
                            m targetingNode = prebidNode.r_3("targeting");
                            if (targetingNode != null && targetingNode.size() != 0) {
                                bidItem = bid;
                            }
                        }
                    }
                }
            }
        } catch (NullPointerException ex) {
            NavidadLogger.getLogger().s(ex.getLocalizedMessage(), "Error occurred whilst trying to parse ad data", ex);
            bidItem = null;
        }
        // Inline adm markup is loaded directly. Without it, the bid's nurl is fetched on the task
        // loader. With neither, the listener receives SDK_INTERNAL_ERROR.
        if (bidItem != null && bidItem.t("adm")) {
            bidItem.r_3("id").l();
            loader.loadContent(bidItem.r_3("adm").l(), winningContext.bidderPayload.getInterstitialRenderingControlMap(), loader.placement, activity, creativeListener, winningContext.fullscreen, winningContext.landingUrl, winningContext.placementId);
            NavidadLogger.getLogger().r("loadCreative() - Exit");
        } else if (bidItem != null && bidItem.t("nurl")) {
            String nurl = bidItem.r_3("nurl").l();
            RtbBidClient bidClient = loader.bidClient;
            Loader taskLoader = loader.taskLoader;
            // The loader is attached to the bid client before the fetch is scheduled.
            bidClient.contentLoader = loader;
            taskLoader.execute(() -> RtbBidClient.fetchUrl(nurl), bidClient.responseHandler, 15000L, null);
            NavidadLogger.getLogger().r("loadCreative() - Exit");
        } else {
            creativeListener.onError(AdErrorCode.SDK_INTERNAL_ERROR, "Bid cant be null.");
            NavidadLogger.getLogger().r("loadCreative() - Exit");
        }
    }

    /**
     * Returns a new RtbBid in every case. Failures are stored in its error field rather than
     * thrown. Only a null requestConfig or a null request context throws, and so does any
     * exception other than IOException.
     */
    public RtbBid createWinningContext(Context context, AdType adType, String networkId, boolean disableExperiment,
                                       RtbAdapterPayload payload, AppServices services, final IntPair size, String adUnitNo,
                                       RequestSource auctionType, Map<String, Object> requestBiddingParams, Double demandSourceFloorPrice) {
        List<RequestEnricher> enrichers = new ArrayList<>();
        BidRequestContext requestContext = new BidRequestContext(services.sdkConfig,
                services.bidderConfig,
                networkId,
                disableExperiment,
                requestBiddingParams,
                demandSourceFloorPrice);
        // The date enricher is added only for S2S auctions.
        if (auctionType == RequestSource.S2S) {
            enrichers.add(new DeviceDateEnricher(requestContext, context, payload.getBidders()));
        }
        RtbRequestBuilder requestBuilder = new RtbRequestBuilder(
                payload.isTestMode(), requestContext, context, payload, size, adType,
                enrichers, adUnitNo, auctionType
        );
        NavidadLogger.getLogger().a(AdFormat.fromAdType(adType), "Preload started for {} - {} - {}", networkId, adUnitNo, adType.label);
        RtbMarker requestConfig = this.requestConfig;
        RtbBidClient bidClient = new RtbBidClient(payload.getServerUrl(), context);
        RtbBidResult response = null;
        // A null requestConfig throws before any network call.
        if (requestConfig == null) {
            throw null;
        }

        try {
            m openRtbRequest = null;
            // A request is sent only when the payload supplies an OpenRTB template. The enriched
            // request is serialized, parsed back and merged into that template. Without a
            // template, the result is SDK_INTERNAL_ERROR with "Body for request is null."
            if (payload.getOpenRtbRequest() != null) {
                RtbRequestHolder request = new RtbRequestHolder();
                requestBuilder.enrich(request);
                String jsonString = null;
                try {
                    jsonString = JsonUtils.toJson(request.request);
                } catch (IOException e) {
                    NavidadLogger.getLogger().n(e.getMessage(), e);
                }
                m requestNode = JsonUtils.fromJson(jsonString, m.class);
                openRtbRequest = payload.getOpenRtbRequest();
                DelayUtil.merge(openRtbRequest, requestNode);
            }

            if (openRtbRequest != null) {
                response = bidClient.postBidRequest(openRtbRequest);
            } else {
                NavidadLogger.getLogger().c("HB call failed, body for request is null.");
                response = new RtbBidResult(new AdLoadError(AdErrorCode.SDK_INTERNAL_ERROR, "Body for request is null."));
            }
        } catch (IOException e) {
            NavidadLogger.getLogger().n("HB call failed.", e);
            response = new RtbBidResult(new AdLoadError(AdErrorCode.SDK_INTERNAL_ERROR, e.getMessage()));
        }

        AdErrorCode adErrorCode = AdErrorCode.NO_FILL;
        NavidadLogger.getLogger().r("getWinningContext() - Entry");
        RtbBid rtbContext = new RtbBid();
        AdLoadError adLoadError;
        // Transport errors are passed on unchanged. All parse outcomes below fail with NO_FILL.
        if ((adLoadError = response.error) != null) {
            NavidadLogger.getLogger().k("getWinningContext() - {}", adLoadError.message);
            rtbContext.error = response.error;
            NavidadLogger.getLogger().r("getWinningContext() - Exit");
        } else {
            a seatBids = null;
            try {
                m bidResponse;
                if ((bidResponse = response.bidResponse) != null && bidResponse.t("seatbid")) {
                    seatBids = (a) response.bidResponse.r_3("seatbid");
                    // An empty seatbid array is treated as if it were absent.
                    if (seatBids != null && seatBids.size() == 0) {
                        seatBids = null;
                    }
                }
            } catch (Exception ex) {
                NavidadLogger.getLogger().u("Error occurred whilst trying to parse ad data", ex);
                seatBids = null;
            }

            m rtbResponseId = response.bidResponse != null ? response.bidResponse.r_3("id") : null;
            if (response.bidResponse != null && response.bidResponse.t("bidid")) {
                response.bidResponse.r_3("bidid").toString();
            }

            WinningContextFetched:
            {
                // Seats are scanned in order. If a seat has no bids, the search stops at once with
                // "Missing bid", even when later seats have bids. If a seat's bids all fail to
                // qualify, the next seat is tried. Running out of seats gives "Missing prebid
                // data".
                if (seatBids != null) {
                    for (m seatBid : seatBids) {
                        a bids = seatBid != null && seatBid.t("bid") ? (a) seatBid.r_3("bid") : null;
                        if (bids != null && bids.size() != 0) {
                            // The first bid with prebid targeting from a known bidder wins.
                            for (m bid : bids) {
                                m extNode = bid.r_3("ext");
                                if (extNode != null) {
                                    m prebid = extNode.r_3("prebid");
                                    if (prebid != null) {
                                        m targeting = prebid.r_3("targeting");
                                        if (targeting != null) {
                                            Map<String, String> targetingValues;
                                            try {
                                                targetingValues = JsonUtils.fromJson(targeting.toString(), Map.class);
                                            } catch (IOException ioException) {
                                                NavidadLogger.getLogger().n("Targeting params deserialization error.", ioException);
                                                // If the targeting cannot be deserialized, this bid
                                                // is skipped and the next one is tried.
                                                continue;
                                            }

                                            m hbBidder = targeting.r_3("hb_bidder");
                                            if (hbBidder != null) {
                                                Map<String, String> extras = new HashMap<>();
                                                if (targetingValues != null) {
                                                    extras.put("auctionId", rtbResponseId != null ? rtbResponseId.y() : "");
                                                    extras.put("winningBid", bid.r_3("price") != null ? String.valueOf(bid.r_3("price").n()) : "");
                                                    if (targetingValues.containsKey("hb_bidder")) {
                                                        extras.put("revenuePartner", targetingValues.get("hb_bidder"));
                                                    }
                                                }
                                                // This overwrites any revenuePartner taken from the
                                                // targeting map, so the hb_bidder node's value is
                                                // always the one kept.
                                                extras.put("revenuePartner", hbBidder.l());
                                                String impressionId = targetingValues != null && targetingValues.containsKey("hb_cache_id") ? targetingValues.get("hb_cache_id") : null;
                                                // A bid qualifies only if its hb_bidder is a key in
                                                // the payload's bidders map. Otherwise scanning
                                                // continues.
                                                RtbBidderPayload bidderPayload = requestBuilder.payload.getBidders().get(hbBidder.l());
                                                if (bidderPayload != null) {

                                                    if (bid.r_3("exp") != null) {
                                                        long expires = System.currentTimeMillis();
                                                        // The exp value is multiplied by 1000 and added to
                                                        // the current time. For example, exp 300 gives now +
                                                        // 300000 ms.
                                                        rtbContext.expiresAtMillis = (bid.r_3("exp").j() * 1000L + expires);
                                                    }

                                                    rtbContext.price = bid.r_3("price") != null ? bid.r_3("price").f() : 0.0d;
                                                    rtbContext.extras = extras;
                                                    rtbContext.bidderName = requestBuilder.placementId;
                                                    // bidData holds the whole seat, not this bid.
                                                    // loadCreative2 later rescans the seat and takes the
                                                    // last bid with targeting, which can differ from the
                                                    // first bid chosen here.
                                                    rtbContext.bidData = seatBid;
                                                    hbBidder.l();
                                                    rtbContext.bidderPayload = bidderPayload;
                                                    // For example, a valid period of 30 seconds gives an
                                                    // expiration of now + 30000 ms.
                                                    rtbContext.expirationTime2 = System.currentTimeMillis() + (requestBuilder.payload.getHbValidPeriodSeconds() * 1000);
                                                    rtbContext.impressionId = impressionId;
                                                    rtbContext.notificationUrl = requestBuilder.payload.getEventTrackingUrl();
                                                    if (targetingValues != null) {
                                                        if (rtbContext.responseHeaders == null) {
                                                            rtbContext.responseHeaders = new HashMap<String, List<String>>();
                                                        }

                                                        for (final Map.Entry<String, String> entry : targetingValues.entrySet()) {
                                                            // Each targeting value is stored as a one-element
                                                            // list.
                                                            rtbContext.responseHeaders.put(entry.getKey(), Arrays.asList(entry.getValue()));
                                                        }
                                                    }
                                                    rtbContext.placementId = requestBuilder.requestContext.getAppVersion(requestBuilder.context);
                                                    if (requestBuilder.requestContext == null) {
                                                        throw null;
                                                    }
                                                    rtbContext.landingUrl = "ExampleVendor";
                                                    rtbContext.campaignId = bid.r_3("cid") != null ? bid.r_3("cid").l() : "";
                                                    rtbContext.creativeId = bid.r_3("crid") != null ? bid.r_3("crid").l() : "";
                                                    rtbContext.revenuePartner = hbBidder.l();
                                                    // fullscreen is set only when OM is enabled and the
                                                    // bid's api value equals 7.
                                                    if (requestBuilder.payload.isOmEnabled() && bid.t("api") && bid.r_3("api").h() == 7) {
                                                        rtbContext.fullscreen = true;
                                                    }
                                                    m bidAdm = bid.r_3("adm");
                                                    if (bidAdm != null) {
                                                        bidAdm.l();
                                                    }
                                                    m impressionLinksNode = prebid.r_3("impressions");
                                                    if (impressionLinksNode != null) {
                                                        try {
                                                            // If the impression links fail to parse, renderers
                                                            // stays unset, but the bid still wins.
                                                            rtbContext.renderers = JsonUtils.fromJson(impressionLinksNode.toString(), List.class);
                                                        } catch (IOException ioException) {
                                                            NavidadLogger.getLogger().n("Impression links deserialization error.", ioException);
                                                        }
                                                    }
                                                    NavidadLogger.getLogger().r("getWinningContext() - Exit");
                                                    break WinningContextFetched;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            continue;
                        }
                        NavidadLogger.getLogger().w("getWinningContext() - Missing bid in RTB response.");
                        rtbContext.error = new AdLoadError(adErrorCode, "Missing bid in RTB response.");
                        NavidadLogger.getLogger().r("getWinningContext() - Exit");
                        break WinningContextFetched;
                    }
                }
                NavidadLogger.getLogger().w("getWinningContext() - Missing prebid data in RTB response.");
                rtbContext.error = new AdLoadError(adErrorCode, "Missing prebid data in RTB response.");
                NavidadLogger.getLogger().r("getWinningContext() - Exit");
            }
        }

        if (rtbContext.error == null) {
            NavidadLogger.getLogger().a(AdFormat.fromAdType(adType), "Preload completed successfully for {} - {} - {}", networkId, adUnitNo, adType.label);
            // On success bidderPayload is always set, because the only exit without an error is
            // the branch that assigns it.
            NavidadLogger.getLogger().q(AdFormat.fromAdType(adType), " - winner: {}", rtbContext.bidderPayload.getNetworkId());

            if (rtbContext.responseHeaders != null) {
                try {
                    NavidadLogger.getLogger().t("Targeting params got: {}", new JSONObject(rtbContext.responseHeaders).toString());
                } catch (NullPointerException nullPointerException) {
                    NavidadLogger.getLogger().n(nullPointerException.getMessage(), nullPointerException);
                }
            }
        } else {
            NavidadLogger.getLogger().a(AdFormat.fromAdType(adType), "Preload failed for {} - {} - {} - error: {} - {}", networkId, adUnitNo, adType.label, rtbContext.error.errorCode.description, rtbContext.error.message);
        }

        return rtbContext;
    }

    public void renderCreative(ContentLoader loader, m response, AdLifecycleListener creativeRenderListener) {
        if (loader == null) {
            throw null;
        }
        NavidadLogger.getLogger().r("renderCreative - interstitial");

        // activityRef is set by loadCreative2, and it is a weak reference, so the activity may
        // already be gone here.
        Activity activity = loader.activityRef.get();
        loader.bannerListener = creativeRenderListener;
        if (activity != null) {
            loader.renderer.show(activity);
        } else {
            creativeRenderListener.onError(AdErrorCategory.OTHER, "Activity null");
        }
    }

}
