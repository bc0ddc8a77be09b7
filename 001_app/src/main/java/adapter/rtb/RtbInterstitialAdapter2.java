/*
 * Interstitial RTB adapter that obtains a winning bid, loads its creative through a ContentLoader
 * and renders it on show. Loading either takes a matching bid from the shared ad selection or,
 * when there is no selection and no bid is held, posts preloadAndHandle to the scheduler. That
 * task resolves the bid with internalPreload and then runs handleWinningContext. The winning bid,
 * renderer and resolver are shared fields: showAd needs winningBid to be set, and once
 * cleanupAdapter releases the renderer, later loads fail. Renderer callbacks from the lifecycle
 * and content interfaces are forwarded to base-class methods.
 */
package adapter.rtb;

import android.app.Activity;
import android.content.Context;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;

import ad.fill.Loader;
import ad.format.NavidadLogger;
import ad.request.RequestSource;
import ads.adapter.error.AdErrorCategory;
import ads.adapter.error.AdErrorCode;
import ads.adapter.error.AdLoadError;
import ads.adapter.error.AdShowError;
import ads.navidad.rewarded.VideoAdapterBase;
import ads.selection.navidad.AdRequestContext;
import adapter.filters.AdapterFilter;
import app.ads.adapter.AdAdapter;
import app.ads.events.AdEventListener;
import app.ads.rtb.core.AdLifecycleListener;
import app.ads.rtb.core.ContentListener;
import app.ads.rtb.core.ContentLoader;
import app.ads.rtb.core.RtbContextFactory;
import app.ads.type.AdType;
import mobile.ads.inventory.core.AppServices;
import app.rtb.interstitial.support.RtbBid;
import app.rtb.interstitial.support.RtbExtParameters;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtbInterstitialAdapter2 extends VideoAdapterBase implements RtbBidderProvider, ContentListener, RtbExtrasProvider, AdLifecycleListener, RtbExtParameters {

    public RtbAdapterPayload adapterPayload;

    /**
     * Set by internalPreload and read by showAd, findBid and getWinningBid; its price also becomes
     * score.
     */
    public RtbBid winningBid;

    /**
     * cleanupAdapter sets this to null, after which loadAd and handleWinningContext fail with
     * OTHER.
     */
    public ContentLoader renderer;

    public RtbContextFactory contextFactory;

    public RequestSource biddingMode;

    public RtbWinningContextResolver rendererFactory;

    public RtbInterstitialAdapter2(
        String name,
        String adUnitId,
        boolean testMode,
        int priority,
        RtbAdapterPayload adapterPayload,
        List<AdapterFilter> adapterFilters,
        AppServices appServices,
        Loader inventoryLoader,
        AdEventListener eventListener,
        RtbContextFactory contextFactory,
        ContentLoader renderer,
        RtbWinningContextResolver rendererFactory,
        RequestSource biddingMode,
        double timeoutSeconds
    ) {
        super(
            name,
            adUnitId,
            testMode,
            priority,
            adapterFilters,
            appServices,
            inventoryLoader,
            eventListener,
            timeoutSeconds
        );
        this.adapterPayload = adapterPayload;
        this.contextFactory = contextFactory;
        this.rendererFactory = rendererFactory;
        this.renderer = renderer;
        this.biddingMode = biddingMode;
    }

    @Override
    public void loadAd(Activity activity) {
        NavidadLogger.getLogger().debug("loadAd() - Entry");
        // A shared selection with responses takes precedence over any bid this adapter resolved
        // itself.
        if (adSelection != null && adSelection.responses != null) {
            RtbBid renderBid = null;
            // The loop does not stop at the first match, so the last response whose renderer ids
            // contain this adapter's name wins; for example, if responses A and B both list it, B
            // is used. Null bids, payloads or id lists are skipped.
            for (RtbBid rtbBid : adSelection.responses) {
                if (rtbBid == null || rtbBid.bidderPayload == null || rtbBid.bidderPayload.getRendererIds() == null) {
                    continue;
                }
                if (rtbBid.bidderPayload.getRendererIds().contains(name)) {
                    renderBid = rtbBid;
                }
            }
            if (this.renderer != null && renderBid != null) {
                rendererFactory.loadCreative(renderer, renderBid, activity, this);
            } else {
                NavidadLogger.getLogger().info(
                    "Preload failed for {} and network: {}",
                    this.name,
                    this.adUnitId
                );
                // This branch is reached both when no response matched and when the renderer was
                // released, and both cases give the same OTHER error.
                this.onFailure(new AdLoadError(AdErrorCode.OTHER, "O7InventoryRendererAdapter already cleaned up"));
            }
        } else if (this.winningBid == null) {
            scheduler.post(() -> preloadAndHandle(activity));
        } else {
            NavidadLogger.getLogger().info(
                    "Preload failed for {} and network: {}",
                    this.name,
                    this.adUnitId
            );
            // A bid is already held but no selection exists, so this path reports NO_FILL rather
            // than resolving again.
            this.onFailure(new AdLoadError(AdErrorCode.NO_FILL, "Failed to load ad for RTB renderer."));
        }
        NavidadLogger.getLogger().debug("loadAd() - Exit");
    }

    @Override
    public void showAd(Activity activity) {
        NavidadLogger.getLogger().debug("showAd() - Entry");
        if (this.winningBid == null) {
            this.onError(AdErrorCategory.OTHER, "WinningContext null");
            return;
        }
        // Expiry uses expiresAtMillis, where zero or less means the bid never expires;
        // validUntilMillis is not checked here.
        if (this.winningBid.isExpired()) {
            AdShowError error = new AdShowError(
                AdErrorCategory.AD_EXPIRED,
                "Rtb Interstitial ad bid expiration reached"
            );
            // The show failure is posted to the scheduler rather than raised inline, the same way
            // onError with a category reports it.
            scheduler.postDelayed(() -> onShowFailed(error));
            return;
        } else {
            onTimeout();
            rendererFactory.renderCreative(renderer, winningBid.bidData, this);
        }
        NavidadLogger.getLogger().debug("showAd() - Exit");
    }

    /**
     * Requests the winning context for this adapter and stores it together with its price.
     */
    public final void internalPreload(Context context, AdRequestContext adSelection) {
        NavidadLogger.getLogger().debug("internalPreload() - Entry");
        // Any mode other than S2S, null included, runs the client-side preload hook first.
        boolean isClientSide = (this.biddingMode != RequestSource.S2S);
        if (isClientSide) {
            // Passes the field adSelection, not the parameter of the same name.
            adapterSettings.onPreload(this, this.adSelection);
        }
        // Resolve the winning context.
        RtbBid winningContext = rendererFactory
            .createWinningContext(
                context,
                AdType.REWARDED,
                adUnitId,
                testMode,
                adapterPayload,
                sdkContext,
                this.contextFactory.createContext(context),
                this.name,
                this.biddingMode,
                adSelection != null ? adSelection.extras : null,
                null
            );
        // The resolved bid is expected to be non-null here, since its price is read straight away;
        // a bid priced 1.25 gives a score of 1.25.
        this.winningBid = winningContext;
        this.score = this.winningBid.price;
        NavidadLogger.getLogger().debug("internalPreload() - Exit");
    }

    @Override
    public void onError(AdErrorCode errorCode, String errorMsg) {
        NavidadLogger.getLogger().debug("onCreativeLoadFailure() - Entry");
        // Creative load failures become an AdLoadError whose message is prefixed with
        // CreativeLoadFail.
        this.onFailure(
            new AdLoadError(errorCode, "CreativeLoadFail - " + errorMsg)
        );
        NavidadLogger.getLogger().debug("onCreativeLoadFailure() - Exit");
    }

    @Override
    public void onError(AdErrorCategory errorCode, String errorMsg) {
        NavidadLogger.getLogger().debug("onCreativeRenderFailure() - Entry");
        final AdShowError error = new AdShowError(errorCode, errorMsg);
        // Render failures reach onShowFailed through the scheduler rather than on the calling
        // thread.
        scheduler.postDelayed(() -> onShowFailed(error));
        NavidadLogger.getLogger().debug("onCreativeRenderFailure() - Exit");

    }

    @Override
    public void onAdLoaded() {
        NavidadLogger.getLogger().debug("onCreativeRenderCompleted() - Entry");
        this.notifyCompleted();
        NavidadLogger.getLogger().debug("onCreativeRenderCompleted() - Exit");
    }

    @Override
    public void onLoaded() {
        NavidadLogger.getLogger().debug("onCreativeLoadSuccess() - Entry");
        this.onSuccess();
        NavidadLogger.getLogger().debug("onCreativeLoadSuccess() - Exit");

    }

    @Override
    public void onAdShown() {
        NavidadLogger.getLogger().debug("onCreativeRenderClicked() - Entry");
        this.onReload();
        NavidadLogger.getLogger().debug("onCreativeRenderClicked() - Exit");
    }

    @Override
    public void onAdClicked() {
        NavidadLogger.getLogger().debug("onCreativeRenderClosed() - Entry");
        boolean userInterracted = true;
        this.refresh(userInterracted);
        NavidadLogger.getLogger().debug("onCreativeRenderClosed() - Exit");

    }

    @Override
    public void onAdClosed() {
        NavidadLogger.getLogger().debug("onCreativeRenderSuccess() - Entry");
        this.onExpired();
        NavidadLogger.getLogger().debug("onCreativeRenderSuccess() - Exit");
    }

    /**
     * Loads the winning creative or reports why the preload failed.
     */
    public void handleWinningContext(Activity activity) {
        // Requires winningBid to be set, which preloadAndHandle ensures by running internalPreload
        // first. A bid that carries an error fails with NO_FILL, using that error's message, code
        // and details.
        if (this.winningBid.error == null) {
            RtbBid renderBid = findBid(this);
            if (renderBid != null && renderer != null) {
                this.rendererFactory.loadCreative(this.renderer, renderBid, activity, this);
            } else {
                NavidadLogger.getLogger().info(
                    "Preload failed for {} and network: {}",
                    this.name,
                    this.adUnitId
                );
                // Uses NO_FILL when findBid rejects the bid, and OTHER when the bid is valid but
                // the renderer was released.
                this.onFailure(new AdLoadError(renderBid == null ? AdErrorCode.NO_FILL : AdErrorCode.OTHER, renderBid == null ? "Rtb winning context is null" : "O7InventoryRendererAdapter already cleaned up"));
            }
        } else {
            NavidadLogger.getLogger().info(
                "Preload failed for {} and network: {}",
                this.name,
                this.adUnitId
            );
            this.onFailure(new AdLoadError(
                AdErrorCode.NO_FILL,
                this.winningBid.error.message,
                this.winningBid.error.code,
                this.winningBid.error.details)
            );

        }
    }

    /**
     * Runs on the scheduler and resolves the bid synchronously; handling is then posted back to
     * the scheduler as a separate task.
     */
    public void preloadAndHandle(Activity activity) {
        internalPreload(activity, adSelection);
        scheduler.postDelayed(() -> handleWinningContext(activity));
    }

    @Override
    public RtbBid findBid(AdAdapter adAdapter) {
        // Returns the held bid only when isBidValid accepts it for the given adapter: it must not
        // be past validUntilMillis, its price must be at or above the adapter's price_threshold,
        // and the adapter's name must be among the renderer ids. For example, a threshold of 0.5
        // with a price of 0.4 yields null.
        return this.winningBid != null &&
            this.winningBid.isBidValid(adAdapter.getName(), adAdapter) ? this.winningBid : null;
    }

    @Override
    public void cleanupAdapter() {
        NavidadLogger.getLogger().debug("cleanupAdapter() - Entry");
        // Releases the renderer through a local copy, then clears the field so later loads take
        // the failure paths.
        ContentLoader renderer = this.renderer;
        if (renderer != null) {
            renderer.release();
        }
        this.renderer = null;
    }

    @Override
    public Map<String, Object> getExtras(Context context) {
        return null;
    }

    @Override
    public Map<String, RtbBidderPayload> getBidders() {
        return adapterPayload.getBidders();
    }

    @Override
    public RtbBid getWinningBid() {
        return winningBid;
    }

    @Override
    public Map<String, Object> getRtbParameters() {
        HashMap<String, Object> rtbExtrasMap = new HashMap<>();
        // RtbBid.isBidValid looks up this key through RtbExtParameters and casts its value to
        // Double.
        rtbExtrasMap.put("price_threshold", adapterPayload.getPriceThreshold());
        return rtbExtrasMap;
    }
}
