/*
 * Drives a full-screen RTB creative in two phases through the shared rendererHandle and the
 * renderer resolver. loadAd picks the bid in adSelection.responses whose renderer ids contain this
 * ad unit's id and calls renderer.loadCreative. That call's outcome returns through onLoaded or
 * onError with an AdErrorCode. displayBanner checks the last response for expiry, then either
 * posts an AD_EXPIRED show failure or reports show start and calls renderer.renderCreative. The
 * lifecycle callbacks then report click, close and shown. cleanupAdapter releases and nulls the
 * handle, so a later loadAd fails with OTHER.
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
import app.banner.adunit.AbstractBannerAdUnit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtbInterstitialAdapter extends AbstractBannerAdUnit implements RtbExtrasProvider,
        ContentListener,
        AdLifecycleListener,
        RtbExtParameters {

    public final RtbWinningContextResolver renderer;

    public final RtbAdapterPayload payload;

    /**
     * Set at construction and nulled by cleanupAdapter. Both loadCreative and renderCreative
     * receive it.
     */
    public ContentLoader rendererHandle;

    public RtbInterstitialAdapter(final String adUnitName,
                           final String placementId,
                           final boolean isDefaultAdUnit,
                           int priority,
                           final RtbAdapterPayload payload,
                           final List<AdapterFilter> filters,
                           final AppServices appServices,
                           final Loader config,
                           final AdEventListener adEventListener,
                           ContentLoader rendererHandle,
                           RtbWinningContextResolver renderer,
                           final double prioritizedEcpm) {
        // The base class takes no index or base price here, unlike the banner adapter's superclass
        // call.
        super(
                adUnitName,
                placementId,
                isDefaultAdUnit,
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
    public void onError(final AdErrorCode errorCode, final String errorReason) {
        NavidadLogger.getLogger().debug("onCreativeLoadFailure() - Entry");
        // Load failures keep their error code, and the reason gets a "CreativeLoadFail - " prefix.
        notifyLoadFailed(new AdLoadError(errorCode,
                "CreativeLoadFail - "+errorReason));
        NavidadLogger.getLogger().debug("onCreativeLoadFailure() - Exit");
    }

    @Override
    public void onLoaded() {
        NavidadLogger.getLogger().debug("onCreativeLoadSuccess() - Entry");
        // This reports success for the loadCreative started in loadAd.
        notifyLoaded();
        NavidadLogger.getLogger().debug("onCreativeLoadSuccess() - Exit");
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public Map<String, String> getExtraParams() {
        if (adSelection != null && adSelection.getLastResponse() != null) {
            // Returns metadata of the last response, or an empty map when there is no selection or
            // response.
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
        // After this, loadAd reports "already cleaned up" instead of loading.
        rendererHandle = null;
    }

    @Override
    public void loadAd(final Activity activity) {
        NavidadLogger.getLogger().debug("loadAd() - Entry");

        RtbBid rtbBidToLoad = null;
        // An empty list is skipped up front, which gives the same NO_FILL result as finding no
        // match.
        if (adSelection != null && adSelection.responses != null && !adSelection.responses.isEmpty()) {
            // Without a break, the last bid whose renderer ids contain adUnitId is kept. An
            // earlier match is overwritten.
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
            // A matching bid with a released handle is reported as OTHER rather than NO_FILL.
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
    public void displayBanner(final Activity activity) {
        NavidadLogger.getLogger().debug("showAd() - Entry");
        // Expiry is checked only on the last response. If there is no selection or response, the
        // code goes straight to rendering.
        if (adSelection != null && adSelection.getLastResponse() != null && adSelection.getLastResponse().isExpired()) {
            final AdShowError adShowError = new AdShowError(AdErrorCategory.AD_EXPIRED,
                    "RtbRenderer Interstitial ad bid expiration reached");
            // The expiry failure is posted to eventExecutor, and renderCreative is not called on
            // this path.
            eventExecutor.post(() -> notifyShowFailed(adShowError));
        } else {
            // Show start is reported before renderCreative is called, so listeners see it even if
            // rendering later fails via onError.
            notifyShowStarted();
            // The second argument is null. rendererHandle is passed as is, so after cleanupAdapter
            // it is null.
            renderer.renderCreative(rendererHandle, null, this);
            NavidadLogger.getLogger().debug("showAd() - Exit");
        }
    }

    @Override
    public void onError(final AdErrorCategory adErrorCategory, final String errorReason) {
        NavidadLogger.getLogger().debug("onCreativeRenderFailure() - Entry");
        final AdShowError adShowError = new AdShowError(adErrorCategory, errorReason);
        // Render failures take the same posted path as the expiry failure in displayBanner.
        eventExecutor.post(() -> notifyShowFailed(adShowError));
        NavidadLogger.getLogger().debug("onCreativeRenderFailure() - Exit");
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
        // The closed flag is true here, unlike the banner adapter's false.
        notifyClosed(true);
        NavidadLogger.getLogger().debug("onCreativeRenderClosed() - Exit");
    }

    @Override
    public void onAdClosed() {
        NavidadLogger.getLogger().debug("onCreativeRenderSuccess() - Entry");
        // The shown notification comes from the closed callback.
        notifyShown();
        NavidadLogger.getLogger().debug("onCreativeRenderSuccess() - Exit");
    }

    @Override
    public Map<String, Object> getExtras(Context context) {
        // No extras are provided; callers get null.
        return null;
    }

    @Override
    public Map<String, Object> getRtbParameters() {
        final Map<String, Object> map = new HashMap<>();
        // Holds one entry, "price_threshold", read from payload on each call.
        map.put("price_threshold", payload.getPriceThreshold());
        return map;
    }
}
