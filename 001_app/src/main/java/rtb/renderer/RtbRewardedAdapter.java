/*
 * Loads and plays a rewarded RTB creative through the shared rendererHandle and the renderer
 * resolver. loadAd selects the last bid in adSelection.responses whose renderer ids include this
 * ad unit's id and passes it to renderer.loadCreative. The outcome returns through onLoaded or
 * onError with an AdErrorCode. showAd rejects an expired last response with a posted AD_EXPIRED
 * failure, or reports show start and calls renderer.renderCreative. The lifecycle callbacks then
 * report click, close, shown and completion. cleanupAdapter releases and nulls the handle, and
 * loadAd refuses to load after that.
 */
package rtb.renderer;

import android.app.Activity;
import android.content.Context;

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
import app.ads.events.AdEventListener;
import adapter.filters.AdapterFilter;
import ad.fill.Loader;
import ad.format.NavidadLogger;
import ads.navidad.rewarded.VideoAdapterBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtbRewardedAdapter extends VideoAdapterBase implements ContentListener,RtbExtrasProvider,
        AdLifecycleListener,
        RtbExtParameters {

    public final RtbWinningContextResolver renderer;

    public final RtbAdapterPayload payload;

    /**
     * Null only after cleanupAdapter has run. loadAd checks this before loading, and showAd passes
     * it on unchecked.
     */
    public ContentLoader rendererHandle;

    public RtbRewardedAdapter(final String adUnitName,
                       final String placementId,
                       final boolean isDefaultAdUnit,
                       int priority,
                       final RtbAdapterPayload payload,
                       final List<AdapterFilter> filters,
                       final AppServices appServices,
                       final Loader config,
                       final AdEventListener adEventListener,
                       ContentLoader rendererHandle,
                       RtbWinningContextResolver rendererResolver,
                       final double prioritizedEcpm) {
        // VideoAdapterBase gets the shared configuration. Payload, handle and resolver stay in
        // this class.
        super(adUnitName,
                placementId,
                isDefaultAdUnit,
                priority,
                filters,
                appServices,
                config,
                adEventListener,
                prioritizedEcpm);
        this.payload = payload;
        // The constructor parameter rendererResolver is stored in the field named renderer.
        this.renderer = rendererResolver;
        this.rendererHandle = rendererHandle;
    }

    @Override
    public void onError(final AdErrorCode errorCode, final String errorReason) {
        NavidadLogger.getLogger().debug("onCreativeLoadFailure() - Entry");
        // The original code is kept, and the reason is prefixed, so "no bid" becomes
        // "CreativeLoadFail - no bid".
        notifyLoadFailed(new AdLoadError(errorCode,
                "CreativeLoadFail - "+errorReason));
        NavidadLogger.getLogger().debug("onCreativeLoadFailure() - Exit");
    }

    @Override
    public Map<String, String> getExtraParams() {
        // BidMetadataMap wraps the last response. An empty map is returned when nothing has been
        // selected yet.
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
        // Setting null after release means a repeated cleanup skips release, and loadAd reports
        // OTHER.
        rendererHandle = null;
    }

    @Override
    public void loadAd(final Activity activity) {
        NavidadLogger.getLogger().debug("loadAd() - Entry");

        RtbBid rtbBidToLoad = null;

        // A missing selection or response list leaves rtbBidToLoad null, which leads to NO_FILL.
        if (adSelection != null && adSelection.responses != null) {
            // Every response is scanned with no early exit. With matches at positions 1 and 3,
            // position 3 is loaded.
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
            if (rendererHandle != null) {
                // Success or failure of this call arrives later through onLoaded or onError.
                renderer.loadCreative(rendererHandle, rtbBidToLoad, activity, this);
            } else {
                NavidadLogger.getLogger().warn("Load failed for {} and network: {}", adUnitId, adNetworkName);
                notifyLoadFailed(new AdLoadError(AdErrorCode.OTHER,
                        "O7InventoryRendererAdapter already cleaned up"));
            }
        } else {
            NavidadLogger.getLogger().warn("Load failed for {} and network: {}", adUnitId, adNetworkName);
            // NO_FILL covers both an empty list and a list where no bid names this ad unit.
            notifyLoadFailed(new AdLoadError(AdErrorCode.NO_FILL,
                    "Failed to load ad for RTB renderer."));
        }

        NavidadLogger.getLogger().debug("loadAd() - Exit");
    }

    @Override
    public void showAd(final Activity activity) {
        NavidadLogger.getLogger().debug("showAd() - Entry");
        // Only the last response's expiry is checked. A null selection or response skips straight
        // to rendering.
        if (adSelection != null && adSelection.getLastResponse() != null && adSelection.getLastResponse().isExpired()) {
            final AdShowError adShowError = new AdShowError(AdErrorCategory.AD_EXPIRED,
                    "RtbRenderer Rewarded ad bid expiration reached");
            // Posted to eventExecutor like every other show failure here, and no render is
            // attempted.
            eventExecutor.post(() -> notifyShowFailed(adShowError));
        } else {
            // Show start is reported before renderCreative runs, whether or not rendering later
            // succeeds.
            notifyShowStarted();
            renderer.renderCreative(rendererHandle, null, this);
            NavidadLogger.getLogger().debug("showAd() - Exit");
        }
    }

    @Override
    public void onError(final AdErrorCategory adErrorCategory, final String errorReason) {
        NavidadLogger.getLogger().debug("onCreativeRenderFailure() - Entry");
        final AdShowError adShowError = new AdShowError(adErrorCategory, errorReason);
        // Render errors are delivered through eventExecutor, not inline.
        eventExecutor.post(() -> notifyShowFailed(adShowError));
        NavidadLogger.getLogger().debug("onCreativeRenderFailure() - Exit");
    }

    @Override
    public void onLoaded() {
        NavidadLogger.getLogger().debug("onCreativeLoadSuccess() - Entry");
        // This is the load success for the loadCreative issued in loadAd.
        notifyLoaded();
        NavidadLogger.getLogger().debug("onCreativeLoadSuccess() - Exit");
    }

    @Override
    public void onAdShown() {
        NavidadLogger.getLogger().debug("onCreativeRenderClicked() - Entry");
        // The shown callback is reported as a click.
        notifyClicked();
        NavidadLogger.getLogger().debug("onCreativeRenderClicked() - Exit");
    }

    @Override
    public void onAdClicked() {
        NavidadLogger.getLogger().debug("onCreativeRenderClosed() - Entry");
        // Closing passes true, the same as the interstitial adapter.
        notifyClosed(true);
        NavidadLogger.getLogger().debug("onCreativeRenderClosed() - Exit");
    }

    @Override
    public void onAdClosed() {
        NavidadLogger.getLogger().debug("onCreativeRenderSuccess() - Entry");
        // notifyShown is raised on the closed callback.
        notifyShown();
        NavidadLogger.getLogger().debug("onCreativeRenderSuccess() - Exit");
    }

    @Override
    public void onAdLoaded() {
        NavidadLogger.getLogger().debug("onCreativeRenderCompleted() - Entry");
        // In the rewarded adapter alone, onAdLoaded reports completion instead of doing nothing.
        notifyCompleted();
        NavidadLogger.getLogger().debug("onCreativeRenderCompleted() - Exit");
    }

    @Override
    public Map<String, Object> getExtras(Context context) {
        // Returns null, so callers must not expect a map.
        return null;
    }

    @Override
    public Map<String, Object> getRtbParameters() {
        final Map<String, Object> map = new HashMap<>();
        // A single "price_threshold" entry from payload, rebuilt into a new map on every call.
        map.put("price_threshold", payload.getPriceThreshold());
        return map;
    }
}
