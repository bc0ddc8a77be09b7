/*
 * Runs an interstitial ad unit whose ad comes from a real-time-bidding auction. Loading either
 * reuses a bid already in adSelection, or posts preloadThenRender to the scheduler. That path asks
 * RtbWinningContextResolver for a winning bid, stores it in winningContext, and then has the
 * resolver load the bid's creative into the ContentLoader. Showing checks the stored bid for
 * expiry and hands it back to the resolver to render. The resolver and loader report back through
 * the ContentListener and AdLifecycleListener methods here, which forward to the base ad unit's
 * load, show and dismiss callbacks; winningContext and creative are the state these steps share.
 */
package adapter.rtb;

import android.app.Activity;
import android.content.Context;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;

import ads.adapter.error.AdErrorCategory;
import ads.adapter.error.AdErrorCode;
import ads.adapter.error.AdLoadError;
import ads.adapter.error.AdShowError;
import app.ads.type.AdType;
import mobile.ads.inventory.core.AppServices;
import app.rtb.interstitial.support.RtbBid;
import app.rtb.interstitial.support.RtbExtParameters;
import app.ads.rtb.core.AdLifecycleListener;
import app.ads.rtb.core.ContentListener;
import app.ads.rtb.core.ContentLoader;
import app.ads.rtb.core.RtbContextFactory;
import app.banner.adunit.AbstractBannerAdUnit;
import ad.request.RequestSource;
import ad.format.NavidadLogger;
import app.ads.adapter.AdAdapter;
import app.ads.events.AdEventListener;
import adapter.filters.AdapterFilter;
import ads.selection.navidad.AdRequestContext;
import ad.fill.Loader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtbInterstitialAdapter extends AbstractBannerAdUnit
        implements RtbBidderProvider, RtbExtrasProvider, ContentListener, AdLifecycleListener,
        RtbExtParameters {

    /**
     * Supplies the bidder map, the price threshold and the request settings that
     * createWinningContext builds the bid request from.
     */
    public RtbAdapterPayload payload;
    public RtbWinningContextResolver contextResolver;
    public RtbContextFactory payloadFactory;
    public ContentLoader creative;
    /**
     * Null until internalPreload stores the auction result, which may carry an error instead of a
     * bid; once set, a later loadAd4 without adSelection responses fails with NO_FILL instead of
     * starting another auction.
     */
    public RtbBid winningContext;
    public RequestSource auctionType;

    public RtbInterstitialAdapter(String networkId, String placementId, boolean disableExperiment, int defaultDelay, RtbAdapterPayload payload, List<AdapterFilter> filters, AppServices services, Loader Loader, AdEventListener adCallbackListener, RtbContextFactory payloadFactory, ContentLoader creativeLoader, RtbWinningContextResolver winningContextResolver, RequestSource auctionType, double demandSourceFloorPrice) {
        // winningContext is left null here, so the first loadAd4 without prior responses starts an
        // auction.
        super(networkId, placementId, disableExperiment, defaultDelay, filters, services, Loader, adCallbackListener, demandSourceFloorPrice);
        this.payload = payload;
        this.payloadFactory = payloadFactory;
        this.contextResolver = winningContextResolver;
        this.creative = creativeLoader;
        this.auctionType = auctionType;
    }

    @Override
    public void onError(AdErrorCode creativeLoadFailure, String code) {
        NavidadLogger.getLogger().debug("onCreativeLoadFailure() - Entry");
        // The loader's code string is appended after a fixed prefix, e.g. code timeout gives the
        // message CreativeLoadFail - timeout.
        onLoadFailed(new AdLoadError(creativeLoadFailure, "CreativeLoadFail - " + code));
        NavidadLogger.getLogger().debug("onCreativeLoadFailure() - Exit");
    }

    @Override
    public void cleanupAdapter2() {
        NavidadLogger.getLogger().debug("cleanupAdapter() - Entry");
        if (contextResolver == null) {
            throw null;
        }
        // After release the field is null, so any later loadAd4 or renderWinningCreative reports
        // an OTHER error saying the adapter is already cleaned up, instead of loading.
        if (creative != null) {
            creative.release();
        }
        creative = null;
    }

    @Override
    public void loadAd4(Activity activity) {
        NavidadLogger.getLogger().debug("loadAd() - Entry");
        // First branch: an earlier selection already carries bids, so no new auction is made here.
        if (adSelection != null && adSelection.responses != null && !adSelection.responses.isEmpty()) {
            RtbBid context = null;

            // Pick the bid whose bidder lists this placement among its renderers.
            for (RtbBid rtbBid : adSelection.responses) {
                if (rtbBid != null) {
                    RtbBidderPayload bidderPayload = rtbBid.bidderPayload;
                    if (bidderPayload != null && bidderPayload.getRendererIds() != null && rtbBid.bidderPayload.getRendererIds().contains(placementId)) {
                        // The loop has no break, so when several bids list this placement the last
                        // one in the list is used.
                        context = rtbBid;
                    }
                }
            }

            // A missing matching bid and a released creative both end in the same OTHER failure.
            if (creative != null && context != null) {
                contextResolver.loadCreative(creative, context, activity, this);
            } else {
                NavidadLogger.getLogger().debug("Preload failed for {} and network: {}", placementId, networkId);
                onLoadFailed(new AdLoadError(AdErrorCode.OTHER, "O7InventoryRendererAdapter already cleaned up"));
            }
        } else if (winningContext == null) {
            scheduler.post(() -> preloadThenRender(activity));
        } else {
            NavidadLogger.getLogger().debug("Preload failed for {} and network: {}", placementId, networkId);
            onLoadFailed(new AdLoadError(AdErrorCode.NO_FILL, "Failed to load ad for RTB renderer."));
        }
        NavidadLogger.getLogger().debug("loadAd() - Exit");
    }

    @Override
    public void displayBanner(Activity activity) {
        NavidadLogger.getLogger().debug("showAd() - Entry");
        // Showing needs a completed preload; without one, the failure goes through onError, which
        // posts onShowFailed.
        if (winningContext == null) {
            onError(AdErrorCategory.OTHER, "WinningContext null");
            return;
        }

        // Expiry is checked at show time, not load time, so a bid that loaded fine can still fail
        // here with AD_EXPIRED.
        if (winningContext.isExpired()) {
            AdShowError error = new AdShowError(AdErrorCategory.AD_EXPIRED, "Rtb Interstitial ad bid expiration reached");
            scheduler.postDelayed(() -> onShowFailed(error));
            return;
        }
        // onShow is signalled before rendering starts; renderCreative reads the activity that
        // loadCreative stored on the same loader, so the bid must have gone through loadCreative
        // first.
        onShow();
        contextResolver.renderCreative(creative, winningContext.bidData, this);
        NavidadLogger.getLogger().debug("showAd() - Exit");
    }

    public final void internalPreload(Context context, AdRequestContext adSelection) {
        NavidadLogger.getLogger().debug("internalPreload() - Entry");
        // Only non-S2S auctions apply the current ad selection here; S2S requests get a device
        // date enricher inside createWinningContext instead.
        if (auctionType != RequestSource.S2S) {
            AdShowError.applyRequestContext(this, this.adSelection);
        }

        // The resolver always returns a context, even on failure, so winningContext is non-null
        // after this line and holds either bid data or an error; the price is copied in both
        // cases.
        winningContext = contextResolver.createWinningContext(context, AdType.INTERSTITIAL, networkId, enabled, payload, appServices, payloadFactory.getSize(context), placementId, auctionType, adSelection != null ? adSelection.extras : null, null);
        price = winningContext.price;
        NavidadLogger.getLogger().debug("internalPreload() - Exit");
    }

    public void renderWinningCreative(Activity activity) {
        if (winningContext.error == null) {
            // Even a successful auction is loaded only if findBid still accepts the bid for this
            // adapter.
            RtbBid context = findBid(this);
            if (context != null && creative != null) {
                contextResolver.loadCreative(creative, context, activity, this);
            } else {
                NavidadLogger.getLogger().debug("Preload failed for {} and network: {}", placementId, networkId);
                onLoadFailed(context == null ? new AdLoadError(AdErrorCode.NO_FILL, "Rtb winning context is null") : new AdLoadError(AdErrorCode.OTHER, "O7InventoryRendererAdapter already cleaned up"));
            }
        } else {
            NavidadLogger.getLogger().debug("Preload failed for {} and network: {}", placementId, networkId);
            // The resolver's message, details and reason are kept but the code is replaced, so an
            // SDK_INTERNAL_ERROR from a failed bid request reaches onLoadFailed as NO_FILL.
            AdErrorCode adErrorCode = AdErrorCode.NO_FILL;
            AdLoadError adLoadError = winningContext.error;
            onLoadFailed(new AdLoadError(adErrorCode, adLoadError.message, adLoadError.details, adLoadError.reason));
        }
    }

    public void preloadThenRender(final Activity activity) {
        // Order matters: renderWinningCreative reads winningContext, which only internalPreload
        // sets, so the render is posted after the preload has returned.
        internalPreload(activity, adSelection);
        scheduler.postDelayed(() -> renderWinningCreative(activity));
    }

    @Override
    public void onError(AdErrorCategory creativeRenderFailure, String code) {
        NavidadLogger.getLogger().debug("onCreativeRenderFailure() - Entry");
        // Render failures become show failures and are posted to the scheduler instead of being
        // reported directly.
        AdShowError error = new AdShowError(creativeRenderFailure, code);
        scheduler.postDelayed(() -> onShowFailed(error));
        NavidadLogger.getLogger().debug("onCreativeRenderFailure() - Exit");
    }

    @Override
    public Map<String, RtbBidderPayload> getBidders() {
        return payload.getBidders();
    }

    @Override
    public RtbBid findBid(AdAdapter searchingAdapter) {

        RtbBid context = null;
        // Gives null both before any preload and when isBidValid rejects the adapter's name;
        // renderWinningCreative turns that null into NO_FILL.
        if (winningContext != null && winningContext.isBidValid(searchingAdapter.getName(), searchingAdapter)) {
            context = winningContext;
        }

        return context;
    }

    @Override
    public Map<String, Object> getRtbParameters() {
        // A new map on each call, holding only the payload's price threshold under
        // price_threshold.
        Map<String, Object> params = new HashMap<>();
        params.put("price_threshold", payload.getPriceThreshold());
        return params;
    }

    @Override
    public void onAdShown() {
        NavidadLogger.getLogger().debug("onCreativeRenderClicked() - Entry");
        onClicked();
        NavidadLogger.getLogger().debug("onCreativeRenderClicked() - Exit");
    }

    @Override
    public void onLoaded() {
        NavidadLogger.getLogger().debug("onCreativeLoadSuccess() - Entry");
        onLoadSucceeded();
        NavidadLogger.getLogger().debug("onCreativeLoadSuccess() - Exit");
    }

    @Override
    public RtbBid getWinningBid() {
        // Null until internalPreload runs; after that it may be a context that holds only an
        // error.
        return winningContext;
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdClicked() {
        NavidadLogger.getLogger().debug("onCreativeRenderClosed() - Entry");
        onDismissed(true);
        NavidadLogger.getLogger().debug("onCreativeRenderClosed() - Exit");
    }

    @Override
    public void onAdClosed() {
        NavidadLogger.getLogger().debug("onCreativeRenderSuccess() - Entry");
        onCompleted();
        NavidadLogger.getLogger().debug("onCreativeRenderSuccess() - Exit");
    }

    @Override
    public Map<String, Object> getExtras(Context context) {
        return null;
    }
}
