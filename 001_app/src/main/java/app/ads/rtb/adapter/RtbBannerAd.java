/*
 * Runs a real-time-bidding banner load and keeps the resulting bid for later lookups. loadAd picks
 * a price threshold from the highest positive bid among adSelection's responses, then posts
 * startLoad to the scheduler. startLoad asks the winning-context resolver for a bid, using a
 * banner context from the RtbContextFactory. It stores the bid in currentResult, takes its price
 * as the score and posts onLoadResult, which reports a load or a NO_FILL failure. findBid and
 * getWinningBid read the same currentResult, so they see a bid only after startLoad has run;
 * cleanupAdapter releases the ContentLoader.
 */
package app.ads.rtb.adapter;

import android.app.Activity;
import android.view.View;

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
import app.ads.adapter.IbaStatus;
import app.ads.events.AdEventListener;
import adapter.filters.AdapterFilter;
import adapter.filters.state.FilterRequest;
import ad.fill.Loader;
import ad.format.NavidadLogger;
import ad.request.RequestSource;
import ads.banner.AbstractBannerAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtbBannerAd extends AbstractBannerAd implements RtbBidderProvider, RtbExtParameters {

    /**
     * Passed to the resolver as the request source of each load.
     */
    public final RequestSource tracker;
    public final RtbAdapterPayload      payload;
    public final RtbContextFactory      adLoader;
    public final RtbWinningContextResolver adapterFactory;
    /**
     * Not final so that cleanupAdapter can drop it after release.
     */
    public ContentLoader controller;
    /**
     * Null until startLoad stores the resolver's answer; onLoadResult, findBid and getWinningBid
     * all read this one field.
     */
    public RtbBid currentResult;

    /**
     * Constructor
     *
     * @param adNetwork          ad network name
     * @param adNetworkName        network name
     * @param useTestMode        test mode flag
     * @param showCounter        show counter
     * @param showCapInterval    show cap interval
     * @param showBlockInterval  show block interval
     * @param adapterFactory     ad adapter
     * @param adFilters          ad filters
     */
    public RtbBannerAd(final String adNetwork,
                final String adNetworkName,
                final boolean useTestMode,
                final int    showCounter,
                final int    showCapInterval,
                final int    showBlockInterval,
                final RtbAdapterPayload          payload,
                final List<AdapterFilter>        adFilters,
                final AppServices         sdkContext,
                final Loader             adListener,
                final AdEventListener    adEventListener,
                final RtbContextFactory adLoader,
                final ContentLoader   controller,
                final RtbWinningContextResolver              adapterFactory, final RequestSource requestSource, double adLoadTimeoutInSec) {
        // Show limits, filters, listeners and the load timeout go to the base class; the RTB
        // collaborators below are kept here for startLoad.
        super(adNetwork, adNetworkName, useTestMode, showCounter, showCapInterval, showBlockInterval, adFilters, sdkContext, adListener, adEventListener, adLoadTimeoutInSec);
        this.payload = payload;
        this.adLoader = adLoader;
        this.adapterFactory = adapterFactory;
        this.controller = controller;
        this.tracker = requestSource;
    }

    @Override
    public void cleanupAdapter() {
        NavidadLogger.getLogger().debug("cleanupAdapter() - Entry");
        // The null check and the reset make a second call harmless: it finds controller already
        // null and releases nothing.
        if (controller != null) {
            controller.release();
        }
        controller = null;
    }

    @Override
    public FilterRequest createAdInfo() {
        // Built anew on each call with fixed values; only the network name and ad unit id vary.
        // Needs adSelection to be set.
        final IbaStatus ibaStatus = IbaStatus.IBA_NOT_SET;
        // A null adSelection or adUnits throws here before any value is set.
        String unitId = adSelection.adUnits.getId();
        FilterRequest filterRequest = new FilterRequest(null);
        filterRequest.loadCount = -1;
        filterRequest.loadCap = -1;
        filterRequest.consentString = adNetworkName;
        filterRequest.ibaStatus = ibaStatus;
        filterRequest.storageCount = 0;
        filterRequest.storageCapacity = 1;
        filterRequest.sdkStateKnown = false;
        filterRequest.ibaInitValue = false;
        filterRequest.placementId = unitId;
        return filterRequest;
    }

    @Override
    public void loadAd(Activity activity) {
        NavidadLogger.getLogger().debug("loadAd() - Entry");
        // The highest positive bid price among the responses is used as the price threshold
        Double threshhold = null;
        // With no adSelection or no response list the threshold stays null.
        if (adSelection != null && adSelection.responses != null) {
            Double highest = null;
            for (RtbBid response : adSelection.responses) {
                if (response != null) {
                    // Null entries are skipped; for prices 0.5, null and 1.2 the loop ends with
                    // highest 1.2.
                    if (highest == null || response.price > highest) {
                        highest = response.price;
                    }
                }
            }
            // Only a positive maximum is kept: prices 0.0 and -1.0 give null, and an empty list
            // also gives null because highest never leaves null.
            threshhold = highest != null && highest > 0.0 ? highest : null;
        }

        // Copied into a final local so that the lambda can capture it.
        final Double priceThreshold = threshhold;
        // The bid is resolved in a later scheduler task, so loadAd returns before currentResult
        // changes.
        scheduler.post(() -> startLoad(activity, priceThreshold));
        NavidadLogger.getLogger().debug("loadAd() - Exit");
    }

    @Override
    public View createContentView() {
        NavidadLogger.getLogger().debug("getAdView()");
        return null;
    }

    /**
     * Expects currentResult to be set, which holds when it runs as the task posted by startLoad.
     * Any error on the bid becomes NO_FILL and keeps the bid error's message, code and details.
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
     * Called from the background task in loadAd. Needs adSelection to be set, for its extras.
     */
    public void startLoad(final Activity activity, Double priceThreshold) {
        // Each call asks adLoader for a new banner context. adSelection.extras is read without a
        // null check, so adSelection must be set by this point.
        this.currentResult = this.adapterFactory.createWinningContext(
                activity,
                AdType.BANNER,
                adNetworkName,
                testMode,
                payload,
                sdkContext,
                adLoader.createBannerContext(),
                adUnitId,
                this.tracker,
                adSelection.extras,
                priceThreshold
        );
        // The score is taken from the bid price whether or not the bid carries an error.
        score = this.currentResult.price;

        // Listeners are told in a separate scheduler task, after currentResult and score are both
        // in place.
        scheduler.postDelayed(this::onLoadResult);
    }

    @Override
    public Map<String, RtbBidderPayload> getBidders() {
        return payload.getBidders();
    }

    @Override
    public RtbBid findBid(AdAdapter adapter) {
        // Returns null before any load and whenever the stored bid fails validation for this
        // adapter's name.
        if (currentResult != null && currentResult.isBidValid(adapter.getName(), adapter)) {
            return currentResult;
        } else {
            return null;
        }
    }

    @Override
    public Map<String, Object> getRtbParameters() {
        // A new map on each call. Its threshold comes from the payload, not from the value loadAd
        // derives from the responses.
        Map<String, Object> result = new HashMap<>();
        result.put("price_threshold", payload.getPriceThreshold());
        return result;
    }

    @Override
    public RtbBid getWinningBid() {
        // Returns the stored bid without the validity check that findBid applies, so it may carry
        // an error.
        return currentResult;
    }
}
