/*
 * Loads a winning real-time bid into a banner slot and exposes it as a view. loadAd picks the bid
 * in adSelection.responses whose renderer ids include this ad unit's id, then calls
 * renderer.loadCreative with the shared rendererHandle and this adapter as listener. The loader's
 * results come back through the ContentListener and AdLifecycleListener callbacks, which forward
 * to the base class notify methods. Once loaded, createContentView takes the creative view from
 * rendererHandle. cleanupAdapter releases and nulls the handle, after which loadAd reports an
 * OTHER error instead of loading.
 */
package rtb.renderer;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;

import ads.adapter.error.AdErrorCategory;
import ads.adapter.error.AdErrorCode;
import ads.adapter.error.AdLoadError;
import ads.adapter.error.AdShowError;
import mobile.ads.inventory.core.AppServices;
import adapter.rtb.RtbExtrasProvider;
import adapter.rtb.RtbWinningContextResolver;
import app.rtb.interstitial.support.BidMetadataMap;
import app.rtb.interstitial.support.RtbBid;
import app.rtb.interstitial.support.RtbExtParameters;
import app.ads.rtb.core.AdLifecycleListener;
import app.ads.rtb.core.ContentListener;
import app.ads.rtb.core.ContentLoader;
import app.ads.adapter.IbaStatus;
import app.ads.events.AdEventListener;
import adapter.filters.AdapterFilter;
import adapter.filters.state.FilterRequest;
import ad.fill.Loader;
import ad.format.NavidadLogger;
import ads.banner.AbstractBannerAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtbBannerAdapter extends AbstractBannerAd implements ContentListener,
        AdLifecycleListener,
        RtbExtrasProvider,
        RtbExtParameters {

    /**
     * Starts creative loading in loadAd; it is final and fixed at construction.
     */
    public final RtbWinningContextResolver renderer;

    public final RtbAdapterPayload payload;

    /**
     * Null after cleanupAdapter has run, which is how loadAd tells a released adapter from a live
     * one.
     */
    public ContentLoader rendererHandle;

    public RtbBannerAdapter(final String adUnitName,
                     final String placementId,
                     final boolean isDefaultAdUnit,
                     final int rtbAdUnitIndex,
                     final int basePrice,
                     int priority,
                     final RtbAdapterPayload payload,
                     final List<AdapterFilter> filters,
                     final AppServices appServices,
                     final Loader config,
                     final AdEventListener adEventListener,
                     ContentLoader rendererHandle,
                     RtbWinningContextResolver renderer,
                     final double prioritizedEcpm) {
        // The base class receives every argument except payload, rendererHandle and the resolver,
        // which this class keeps for itself.
        super(adUnitName,
                placementId,
                isDefaultAdUnit,
                rtbAdUnitIndex,
                basePrice,
                priority,
                filters,
                appServices,
                config,
                adEventListener,
                prioritizedEcpm);

        this.payload = payload;
        this.renderer = renderer;
        this.rendererHandle = rendererHandle;
    }

    @Override
    public View createContentView() {
        NavidadLogger.getLogger().debug("getAdView() - Entry");
        // Must run before cleanupAdapter, because rendererHandle is dereferenced here without a
        // null check.
        final View view = rendererHandle.getCreativeView(this);
        // Show start is reported as soon as the view is handed out, not on a later render
        // callback.
        notifyShowStarted();
        NavidadLogger.getLogger().debug("getAdView() - Exit");
        return view;
    }

    @Override
    public void onError(final AdErrorCode errorCode, final String errorReason) {
        NavidadLogger.getLogger().debug("onCreativeLoadFailure() - Entry");
        // The reason is prefixed, so an errorReason of "timeout" reaches listeners as
        // "CreativeLoadFail - timeout".
        notifyLoadFailed(new AdLoadError(errorCode,
                "CreativeLoadFail - "+errorReason));
        NavidadLogger.getLogger().debug("onCreativeLoadFailure() - Exit");
    }

    @Override
    public void onError(final AdErrorCategory adErrorCategory, final String errorReason) {
        final AdShowError adShowError = new AdShowError(adErrorCategory, errorReason);
        // Show failures are posted to eventExecutor rather than reported inline, so listeners
        // receive them through that executor.
        eventExecutor.post(() -> notifyShowFailed(adShowError));
    }

    @Override
    public void onLoaded() {
        NavidadLogger.getLogger().debug("onCreativeLoadSuccess() - Entry");
        // This is the success path of the loadCreative call made in loadAd.
        notifyLoaded();
        NavidadLogger.getLogger().debug("onCreativeLoadSuccess() - Exit");
    }

    /**
     * Has no effect for banners.
     */
    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdShown() {
        NavidadLogger.getLogger().debug("onCreativeRenderClicked() - Invoked");
        // In this adapter the shown callback is reported as a click.
        notifyClicked();
    }

    @Override
    public void onAdClicked() {
        NavidadLogger.getLogger().debug("onCreativeRenderClosed() - Invoked");
        // Banners pass false to notifyClosed, while the interstitial and rewarded adapters pass
        // true.
        notifyClosed(false);
    }

    @Override
    public void onAdClosed() {
        // The shown notification is raised from the closed callback.
        notifyShown();
    }

    @Override
    public Map<String, String> getExtraParams() {
        // Bid metadata comes from the last response only. Without a selection or a response, an
        // empty HashMap is returned instead of null.
        if (adSelection != null && adSelection.getLastResponse() != null) {
            return new BidMetadataMap(adSelection.getLastResponse());
        } else {
            return new HashMap<>();
        }
    }

    @Override
    public void cleanupAdapter() {
        NavidadLogger.getLogger().debug("cleanupAdapter() - Entry");
        if (rendererHandle != null) {
            rendererHandle.release();
        }
        // Nulling the handle makes later loadAd calls fail with OTHER, and makes a second cleanup
        // skip release.
        rendererHandle = null;
    }

    @Override
    public FilterRequest createAdInfo() {
        final IbaStatus ibaStatus = IbaStatus.IBA_NOT_SET;
        final String networkName = adNetworkName;
        // adSelection and its adUnits are dereferenced without checks, so both must be set before
        // this is called.
        final String placementId = adSelection.adUnits.getId();

        final FilterRequest filterRequest = new FilterRequest(null);
        // Load count and cap are -1 and storage is 0 of capacity 1. The network name is stored in
        // consentString.
        filterRequest.loadCount = -1;
        filterRequest.loadCap = -1;
        filterRequest.consentString = networkName;
        filterRequest.ibaStatus = ibaStatus;
        filterRequest.storageCount = 0;
        filterRequest.storageCapacity = 1;
        filterRequest.sdkStateKnown = false;
        filterRequest.ibaInitValue = false;
        filterRequest.placementId = placementId;
        return filterRequest;
    }

    @Override
    public void loadAd(final Activity activity) {
        NavidadLogger.getLogger().debug("loadAd() - Entry");

        RtbBid rtbBidToLoad = null;

        // A null selection or null responses skips the search, and loadAd then reports NO_FILL.
        if (adSelection != null && adSelection.responses != null) {
            // There is no break, so the last matching bid wins. For responses [A matching, B not,
            // C matching], C is loaded.
            for (final RtbBid rtbBid : adSelection.responses) {
                if (rtbBid != null
                        && rtbBid.bidderPayload != null
                        && rtbBid.bidderPayload.getRendererIds() != null
                        && rtbBid.bidderPayload.getRendererIds().contains(adUnitId)) {
                    rtbBidToLoad = rtbBid;
                }
            }
        }

        if (rtbBidToLoad != null) {
            // A null handle here means cleanupAdapter already ran.
            if (rendererHandle != null) {
                renderer.loadCreative(rendererHandle, rtbBidToLoad, activity, this);
            } else {
                NavidadLogger.getLogger().warn("Load failed for {} and network: {}", adUnitId, adNetworkName);
                notifyLoadFailed(new AdLoadError(AdErrorCode.OTHER,
                        "O7InventoryRendererAdapter already cleaned up"));
            }
        } else {
            NavidadLogger.getLogger().warn("Load failed for {} and network: {}", adUnitId, adNetworkName);
            notifyLoadFailed(new AdLoadError(AdErrorCode.NO_FILL,
                    "Failed to load ad for RTB renderer."));
        }

        NavidadLogger.getLogger().debug("loadAd() - Exit");
    }

    @Override
    public Map<String, Object> getExtras(final Context context) {
        // Returns null rather than an empty map, so callers must handle null.
        return null;
    }

    @Override
    public Map<String, Object> getRtbParameters() {
        final Map<String, Object> map = new HashMap<>();
        // The only entry is the payload's price threshold under "price_threshold". payload must be
        // non-null.
        map.put("price_threshold", payload.getPriceThreshold());
        return map;
    }
}
