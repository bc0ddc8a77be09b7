/*
 * Runs a real-time-bidding rewarded load, resolving a bid with a fullscreen context built from the
 * calling activity. loadAd turns the highest positive price among adSelection's responses into a
 * price threshold and posts startLoad to the scheduler. startLoad stores the resolver's bid in
 * currentResult, sets the score from its price and posts onLoadResult, which reports a load or a
 * NO_FILL failure. findBid and getWinningBid expose that stored bid afterwards, and cleanupAdapter
 * releases the ContentLoader.
 */
package app.ads.rtb.adapter;

import android.app.Activity;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;

import ads.adapter.error.AdErrorCode;
import ads.adapter.error.AdLoadError;
import app.ads.type.AdType;
import mobile.ads.inventory.core.AppServices;
import adapter.rtb.RtbBidderProvider;
import adapter.rtb.RtbWinningContextResolver;
import app.rtb.interstitial.support.RtbBid;
import app.rtb.interstitial.support.RtbExtParameters;
import app.ads.rtb.core.ContentLoader;
import app.ads.rtb.core.RtbContextFactory;
import app.ads.adapter.AdAdapter;
import app.ads.events.AdEventListener;
import adapter.filters.AdapterFilter;
import ad.fill.Loader;
import ad.format.NavidadLogger;
import ad.request.RequestSource;
import ads.navidad.rewarded.VideoAdapterBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ad Unit for a rewarded videos
 */
public class RtbRewardedAd extends VideoAdapterBase implements RtbBidderProvider, RtbExtParameters {

    /**
     * Sent to the resolver as the request source of each load.
     */
    public final RequestSource tracker;
    public final RtbAdapterPayload payload;
    public final RtbContextFactory adLoader;
    public final RtbWinningContextResolver adapterFactory;
    /**
     * Not final so that cleanupAdapter can set it to null.
     */
    public ContentLoader controller;
    /**
     * Null until startLoad runs; onLoadResult, findBid and getWinningBid all read this field.
     */
    public RtbBid currentResult;

    /**
     * Constructor
     *
     * @param adUnitId           ad unit id
     * @param adNetworkName        network name
     * @param useTestMode        test mode flag
     * @param adapterFactory     adapter factory
     * @param adFilters          ad filters
     */
    public RtbRewardedAd(final String adUnitId,
                         final String adNetworkName,
                         final boolean useTestMode,
                         final int showCap,
                         final RtbAdapterPayload payload,
                         final List<AdapterFilter> adFilters,
                         final AppServices sdkContext,
                         final Loader adListener,
                         final AdEventListener adEventListener,
                         final RtbContextFactory adLoader,
                         final ContentLoader controller,
                         final RtbWinningContextResolver adapterFactory, final RequestSource requestSource, double adLoadTimeoutInSec) {
        // The base class takes the show cap, filters, listeners and load timeout.
        super(
                adUnitId,
                adNetworkName,
                useTestMode,
                showCap,
                adFilters,
                sdkContext,
                adListener,
                adEventListener,
                adLoadTimeoutInSec);
        this.payload = payload;
        this.adLoader = adLoader;
        this.adapterFactory = adapterFactory;
        this.controller = controller;
        this.tracker = requestSource;
    }

    @Override
    public void cleanupAdapter() {
        NavidadLogger.getLogger().debug("cleanupAdapter() - Entry");
        // Once cleared, a later call skips release, so cleanup may run more than once.
        if (controller != null) {
            controller.release();
        }
        controller = null;
    }

    @Override
    public void loadAd(Activity activity) {
        NavidadLogger.getLogger().debug("loadAd() - Entry");
        // The highest positive bid price among the responses is used as the price threshold
        Double threshhold = null;
        // No adSelection or response list means a null threshold.
        if (adSelection != null && adSelection.responses != null) {
            Double highest = null;
            for (RtbBid response : adSelection.responses) {
                if (response != null) {
                    // Null entries are skipped; prices 0.8 and 0.3 end with highest 0.8.
                    if (highest == null || response.price > highest) {
                        highest = response.price;
                    }
                }
            }
            // Non-positive maxima are dropped: a top price of 0.0, or an empty list, yields null.
            threshhold = highest != null && highest > 0.0 ? highest : null;
        }

        // Final copy for capture by the lambda.
        final Double priceThreshold = threshhold;
        // The bid is resolved in a later scheduler task, not inside loadAd.
        scheduler.post(() -> startLoad(activity, priceThreshold));

        NavidadLogger.getLogger().debug("loadAd() - Exit");
    }

    @Override
    public void showAd(Activity activity) {
        NavidadLogger.getLogger().debug("showAd()");
    }

    /**
     * Requires currentResult to be set, as it is when startLoad posts this call. Any bid error is
     * reported as NO_FILL with the error's message, code and details.
     */
    public void onLoadResult() {
        if (currentResult.error == null) {
            NavidadLogger.getLogger().debug("Loaded ad for {} and network: {}", adUnitId, adNetworkName);
            this.notifyLoaded();
        } else {
            NavidadLogger.getLogger().debug("Load failed for {} and network: {}", adUnitId, adNetworkName);
            this.notifyLoadFailed(new AdLoadError(AdErrorCode.NO_FILL, currentResult.error.message, currentResult.error.code, currentResult.error.details));
        }
    }

    /**
     * Called from the background task in loadAd. The fullscreen load context is built from the
     * given activity, and adSelection must be set.
     */
    public void startLoad(final Activity activity, Double priceThreshold) {
        // adSelection may be null here, in which case the resolver receives null extras; each call
        // builds a new fullscreen context from the activity.
        this.currentResult = this.adapterFactory.createWinningContext(
                activity,
                AdType.REWARDED,
                adNetworkName,
                testMode,
                payload,
                sdkContext,
                adLoader.createFullscreenContext(activity),
                adUnitId,
                this.tracker,
                adSelection != null ? adSelection.extras : null,
                priceThreshold
        );
        // The price becomes the score even for a bid that carries an error.
        score = this.currentResult.price;

        // Listeners are notified in a later task, after currentResult and score are set.
        scheduler.postDelayed(this::onLoadResult);
    }

    @Override
    public Map<String, RtbBidderPayload> getBidders() {
        return payload.getBidders();
    }

    @Override
    public RtbBid findBid(AdAdapter adapter) {
        // Null before any load, or when the stored bid fails validation for this adapter.
        if (currentResult != null && currentResult.isBidValid(adapter.getName(), adapter)) {
            return currentResult;
        } else {
            return null;
        }
    }

    @Override
    public Map<String, Object> getRtbParameters() {
        // Builds a new map each call, using the payload's threshold rather than the one loadAd
        // derives.
        Map<String, Object> result = new HashMap<>();
        result.put("price_threshold", payload.getPriceThreshold());
        return result;
    }

    @Override
    public RtbBid getWinningBid() {
        // Returns the stored bid without findBid's validity check.
        return currentResult;
    }
}
