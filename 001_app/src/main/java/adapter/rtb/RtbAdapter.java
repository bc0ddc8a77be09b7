/*
 * Drives one RTB banner through loading and display. loadAd either passes a matching bid from the
 * request context to renderHelper.loadCreative, or posts preloadAndLoad. preloadAndLoad fetches a
 * winning bid through internalPreload and then posts loadWinningCreative. The renderer reports
 * back through onLoaded and onError, which become load notifications, and createContentView asks
 * the renderer for the view. internalPreload writes winningBid, which findBid, getWinningBid and
 * createContentView read. cleanupAdapter nulls renderer, which is checked before each creative
 * load.
 */
package adapter.rtb;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;

import app.ads.type.AdType;
import ads.adapter.error.AdErrorCategory;
import ads.adapter.error.AdErrorCode;
import ads.adapter.error.AdLoadError;
import ads.adapter.error.AdShowError;
import mobile.ads.inventory.core.AppServices;
import app.rtb.interstitial.support.RtbBid;
import app.rtb.interstitial.support.RtbExtParameters;
import app.ads.rtb.core.AdLifecycleListener;
import app.ads.rtb.core.ContentListener;
import app.ads.rtb.core.ContentLoader;
import app.ads.rtb.core.IntPair;
import app.ads.rtb.core.RtbContextFactory;
import app.ads.adapter.AdAdapter;
import app.ads.adapter.IbaStatus;
import app.ads.events.AdEventListener;
import adapter.filters.AdapterFilter;
import adapter.filters.state.FilterRequest;
import ad.fill.Loader;
import ads.selection.navidad.AdRequestContext;
import ad.format.NavidadLogger;
import ad.request.RequestSource;
import ads.banner.AbstractBannerAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Banner with two load paths. It either renders a bid already present in adSelection.responses,
 * or runs its own preload through renderHelper and then loads the winning creative.
 */
public class RtbAdapter extends AbstractBannerAd implements RtbBidderProvider, RtbExtrasProvider, ContentListener, AdLifecycleListener, RtbExtParameters {

    /**
     * The parsed config extras, which supply the bidder map and the price threshold.
     */
    public RtbAdapterPayload payload;

    public RtbContextFactory preloadHelper;
    public RtbWinningContextResolver renderHelper;
    public ContentLoader renderer;
    /**
     * Set only by internalPreload, and null until a preload has run.
     */
    public RtbBid winningBid;
    /**
     * Compared with S2S in internalPreload and passed on to the winning-context lookup.
     */
    public RequestSource adType;

    public RtbAdapter(final String className,
                      final String adUnitId,
                      final boolean enabled,
                      final int timeout,
                      final int fetchTimeoutMillis,
                      final int maxRetries,
                      final RtbAdapterPayload payload,
                      final List<AdapterFilter> baseAdapterFilters,
                      final AppServices services,
                      final Loader loader,
					  final AdEventListener eventListener,
                      final RtbContextFactory preloadHelper,
                      final ContentLoader renderer,
                      final RtbWinningContextResolver renderHelper,
                      final RequestSource adType, double price) {

        super(
                className,
                adUnitId,
                enabled,
                timeout,
                fetchTimeoutMillis,
                maxRetries,
                baseAdapterFilters,
                services, loader,
				eventListener,
                price
        );

        this.payload = payload;
        this.preloadHelper = preloadHelper;
        this.renderHelper = renderHelper;
        this.renderer = renderer;
        this.adType = adType;
    }

    @Override
    public void onLoaded() {
        NavidadLogger.getLogger().debug("onCreativeLoadSuccess() - Entry");
        notifyLoaded();
        NavidadLogger.getLogger().debug("onCreativeLoadSuccess() - Exit");
    }

    @Override
    public void onError(final AdErrorCode errorCode, final String msg) {
        NavidadLogger.getLogger().debug("onCreativeLoadFailure() - Entry");
        // The renderer's message gets the prefix "CreativeLoadFail - " before it is reported as a
        // load error.
        notifyLoadFailed(new AdLoadError(errorCode, "CreativeLoadFail - " + msg));
        NavidadLogger.getLogger().debug("onCreativeLoadFailure() - Exit");
    }

    @Override
    public void onAdShown() {
        NavidadLogger.getLogger().debug("onCreativeRenderClicked() - Invoked");
        notifyClicked();
    }

    @Override
    public void onAdClicked() {
        NavidadLogger.getLogger().debug("onCreativeRenderClosed() - Invoked");
        notifyClosed(false);
    }

    @Override
    public void onAdClosed() {
        notifyShown();
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void cleanupAdapter() {
        NavidadLogger.getLogger().debug("cleanupAdapter() - Entry");

        // The renderer is released once and then nulled, so both load paths see null afterwards
        // and fail with an OTHER error instead of reusing it.
        if (this.renderer != null) {
            this.renderer.release();
        }
        this.renderer = null;
    }

    @Override
    public FilterRequest createAdInfo() {
        IbaStatus ibaStatus = IbaStatus.IBA_NOT_SET;
        String adNetworkName = this.adNetworkName;
        String placementId = this.adSelection.adUnits.getId();
        FilterRequest adInfo = new FilterRequest(null);
        // Unlike the offline adapter, this adapter does not track a load count: it reports -1 with
        // cap -1, and storage 0 of 1.
        adInfo.loadCount = -1;
        adInfo.loadCap = -1;
        adInfo.consentString = adNetworkName;
        adInfo.ibaStatus = ibaStatus;
        adInfo.storageCount = 0;
        adInfo.storageCapacity = 1;
        adInfo.ibaInitValue = false;
        adInfo.sdkStateKnown = false;
        adInfo.placementId = placementId;
        return adInfo;
    }

    @Override
    public void loadAd(Activity activity) {
        NavidadLogger.getLogger().debug("loadAd() - Entry");
        // Bids already present in the request context are used in place of a fresh preload.
        if (adSelection != null && adSelection.responses != null) {
            RtbBid rtbBid = null;

            // Pick the bid whose renderer ids contain this adapter's unit id
            for (RtbBid bid : adSelection.responses) {
                if (bid != null && bid.bidderPayload != null
                        && bid.bidderPayload.getRendererIds() != null
                        && bid.bidderPayload.getRendererIds().contains(this.adUnitId)) {
                    // The loop does not stop at the first match, so when several bids match, the
                    // last one in list order is used.
                    rtbBid = bid;
                }
            }

            // A missing renderer and a missing matching bid both end in the same OTHER failure.
            if (this.renderer != null && rtbBid != null) {
                renderHelper.loadCreative(
                        this.renderer,
                        rtbBid,
                        activity,
                        this
                );
            } else {
                NavidadLogger.getLogger().warn("Preload failed for {} and network: {}", this.adUnitId, this.adNetworkName);
                notifyLoadFailed(new AdLoadError(AdErrorCode.OTHER, "O7InventoryRendererAdapter already cleaned up"));
            }
        } else if (winningBid == null) {
            // The preload runs later on the scheduler rather than inside this call, so loadAd
            // returns before any bid is fetched.
            scheduler.post(() -> preloadAndLoad(activity));
        } else {
            // Reached when a winning bid already exists and no responses are present, so a
            // repeated load is reported as NO_FILL rather than reusing that bid.
            NavidadLogger.getLogger().warn("Preload failed for {} and network: {}", this.adUnitId, this.adNetworkName);
            notifyLoadFailed(new AdLoadError(AdErrorCode.NO_FILL, "Failed to load ad for RTB renderer."));
        }
        NavidadLogger.getLogger().debug("loadAd() - Exit");
    }

    @Override
    public View createContentView() {
        NavidadLogger.getLogger().debug("getAdView() - Entry");
        // Without a winning bid, the show failure is posted to the scheduler, so the caller gets
        // null first and the failure callback afterwards.
        if (winningBid == null) {
            AdShowError error = new AdShowError(AdErrorCategory.OTHER, "WinningContext null");
            scheduler.postDelayed(() -> notifyShowFailed(error));
            return null;
        } else {
            // Requires that cleanupAdapter has not yet released the renderer.
            View result = renderer.getCreativeView(this);
            notifyViewRequested();
            NavidadLogger.getLogger().debug("getAdView() - Exit");
            return result;
        }
    }

    @Override
    public void onError(final AdErrorCategory category, final String descr) {
        // Show errors from the renderer are delivered through the scheduler, as in the case of a
        // null winning bid in createContentView.
        final AdShowError error = new AdShowError(category, descr);
        scheduler.postDelayed(() -> notifyShowFailed(error));
    }

    public final void internalPreload(final Context context, final AdRequestContext adSelection) {
        NavidadLogger.getLogger().debug("internalPreload() - Entry");
        // Preload hooks run for every source except S2S and receive the field this.adSelection;
        // preloadAndLoad passes that same field as the parameter.
        if (this.adType != RequestSource.S2S) {
            adapterSettings.onPreload(this, this.adSelection);
        }

        // adSelection must be non-null because its extras are read here. The result must be
        // non-null because its price is read right after. The creative size is fixed at 320x50.
        this.winningBid = renderHelper.createWinningContext(
                context,
                AdType.BANNER,
                this.adNetworkName,
                this.testMode,
                this.payload,
                this.services,
                new IntPair(320, 50),
                this.adUnitId,
                this.adType,
                adSelection.extras,
                null
        );
        // The preloaded bid price becomes this adapter's score and replaces any earlier value.
        this.score = this.winningBid.price;
        NavidadLogger.getLogger().debug("internalPreload() - Exit");
    }

    /**
     * Requires a completed internalPreload, because winningBid is dereferenced at once. An error
     * on the bid maps to NO_FILL with its message, code and details. A bid that fails findBid
     * validation also maps to NO_FILL, and a released renderer maps to OTHER.
     */
    public void loadWinningCreative(final Activity activity) {
        if (this.winningBid.error == null) {
            RtbBid rtbBid = this.findBid(this);
            if (rtbBid != null) {
                if (this.renderer != null) {
                    renderHelper.loadCreative(
                            this.renderer,
                            rtbBid,
                            activity,
                            this
                    );
                } else {
                    NavidadLogger.getLogger().warn("Preload failed for {} and network: {}", this.adUnitId, this.adNetworkName);
                    notifyLoadFailed(new AdLoadError(AdErrorCode.OTHER, "O7InventoryRendererAdapter already cleaned up"));
                }
            } else {
                NavidadLogger.getLogger().warn("Preload failed for {} and network: {}", this.adUnitId, this.adNetworkName);
                notifyLoadFailed(new AdLoadError(AdErrorCode.NO_FILL, "Rtb winning context is null"));
            }
        } else {
            NavidadLogger.getLogger().warn("Preload failed for {} and network: {}", this.adUnitId, this.adNetworkName);
            notifyLoadFailed(new AdLoadError(AdErrorCode.NO_FILL, winningBid.error.message, winningBid.error.code, winningBid.error.details));
        }
    }

    public void preloadAndLoad(final Activity activity) {
        this.internalPreload(activity, this.adSelection);
        // internalPreload runs synchronously, so winningBid is already set when the posted
        // loadWinningCreative runs.
        scheduler.postDelayed(() -> loadWinningCreative(activity));
    }

    @Override
    public RtbBid getWinningBid() {
        return winningBid;
    }

    @Override
    public Map<String, RtbBidderPayload> getBidders() {
        // Delegates to the payload, so the map holds whatever bidders the parsed extras contained.
        return this.payload.getBidders();
    }

    @Override
    public RtbBid findBid(final AdAdapter selector) {
        // A bid counts only if it validates against the caller's name and the caller itself;
        // otherwise the result is null, which loadWinningCreative turns into a NO_FILL failure.
        if (this.winningBid != null && winningBid.isBidValid(selector.getName(), selector)) {
            return this.winningBid;
        } else {
            return null;
        }
    }

    @Override
    public Map<String, Object> getRtbParameters() {
        // Builds a new map on each call, with the single key price_threshold taken from the
        // payload.
        Map<String, Object> extParams = new HashMap<>();
        extParams.put("price_threshold", payload.getPriceThreshold());
        return extParams;
    }

    @Override
    public Map<String, Object> getExtras(Context context) {
        // No extra parameters are supplied, so callers get null rather than an empty map.
        return null;
    }
}
