/*
 * A load session that ties a single adapter load to two result stores: before loading it gathers
 * RTB bids from stored results, builds a request context and runs the adapter's filters.
 * loadAndWait then reads an optional price threshold and the bidders' revenue partners, reports
 * the load start and hands off to the base session. postProcess acts on the final state: a loaded
 * adapter goes into cache and the other bidders' results for that selection expire in resultStore,
 * while stopped or failed loads are reported and cleaned up. postProcess passes on whatever
 * priceThreshold loadAndWait left, which is null if loadAndWait never ran.
 */
package app.ads.hb.render;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtenix.inventory.api.core.AdUnits;

import app.ads.adapter.AdAdapter;
import adapter.filters.AdapterFilter;
import ad.fill.Loader;
import ads.selection.navidad.AdRequestContext;
import app.ads.loading.config.LoadCallbacks;
import app.ads.loading.config.LoadConfig;
import app.ads.result.AdResultRepository;
import app.ads.result.AdUnitResult;
import ad.format.NavidadLogger;
import adapter.rtb.RtbBidderProvider;
import app.rtb.interstitial.support.RtbBid;
import app.rtb.interstitial.support.RtbExtParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.CoroutineScope;

public class HbRenderer<T extends AdUnitResult<V>, V extends AdAdapter> extends AbstractLoadSession<T, V> {
    /**
     * Kept apart from the inherited cache: checkFilters scans its results for bids, and
     * postProcess expires its results after a load.
     */
    public final AdResultRepository<T> resultStore;
    /**
     * Null unless loadAndWait found a positive "price_threshold"; postProcess passes it to the
     * loaded and failed callbacks.
     */
    public Double priceThreshold = null;
    /**
     * Non-null after start only when an adapter filter rejected the load, in which case the state
     * is stopped.
     */
    public AdapterFilter filterResult = null;

    public HbRenderer(final AdAdapter loader, final AdUnits platformAdUnits, final AdResultRepository<T> cache, final AdResultRepository<T> resultStore,
                      final Loader loaderCb) {
        super(loader, platformAdUnits, cache, loaderCb);
        this.resultStore = resultStore;
    }

    @Override
    public void start(@NonNull LoadConfig config, @NonNull LoadCallbacks callbacks,
                      @Nullable Activity activity, int platformIndex, @NonNull CoroutineScope scope) {
        // Cleared on each start so a filter found by an earlier run does not outlive it; this
        // context carries id -1 and no bid list.
        state = LoadSession.LoadState.active;
        filterResult = null;
        AdRequestContext selection = new AdRequestContext(-1L, config, platformIndex, adUnits, true, null, true, null);

        // Priority is the number of cached results that match this adapter and are not blocked
        // (see countMatching); two such results give priority 2.
        int activeCount = cache.countMatching(loader);
        loader.setPriority(activeCount);

        filterResult = loader.findFilteringAdapter(selection, null);
        // Returning here leaves the state stopped and skips attachActivity, so a filtered load
        // never gets the activity.
        if (filterResult != null) {
            NavidadLogger.getLogger().debug("{} is filtered - {}", loader.getName(), filterResult.getReason());
            state = LoadSession.LoadState.stopped;
            return;
        }

        NavidadLogger.getLogger().debug("{} pre load", loader.getName());
        loader.attachActivity(activity);
    }

    @Override
    public void postProcess() {
        NavidadLogger.getLogger().debug("Post process - {} for {}", state, loader.getName());
        AdRequestContext loadedSelection = null;

        // States not named below fall through untouched.
        switch (state) {
            case loaded:
                loadedSelection = loader.getAdSelection();
                // Without a request context nothing is cached, no callback fires and cleanup is
                // not called.
                if (loadedSelection == null) {
                    NavidadLogger.getLogger().debug("Post process - loaded {} missing request context", loader.getName());
                    break;
                }
                // The result is in cache before onAdLoaded runs and before the stop condition
                // hears of the load.
                cache.addResult(loader);
                loader.getAdapterSettings().onAdLoaded(loader, priceThreshold);
                loadedSelection.loadConfig.stopCondition.notifyLoaded(context);

                List<RtbBid> bids = loadedSelection.responses;
                // expireResults matches results whose adapter selection has this getConfigTimeout
                // value and whose adapter name equals the bidder name.
                if (bids != null) { // Expire results for other RTBs loaded for the same selection
                    for (RtbBid bid : bids) {
                        resultStore.expireResults(loadedSelection.getConfigTimeout(), bid.bidderName);
                    }
                }
                break;


            // Stopped and failed both report the inherited error and the threshold before cleanup,
            // while closed and timeout only clean up without a callback.
            case stopped:
            case failed:
                loader.getAdapterSettings().onAdLoadFailed(loader, error, priceThreshold);
                loader.cleanup();
                break;

            case closed:
            case timeout:
                loader.cleanup();
                break;
        }
    }

    @Override
    public LoadSession.LoaderType getType() {
        return LoadSession.LoaderType.hbRenderer;
    }

    @Override
    public LoadSession.LoadState checkFilters(final LoadConfig config, final LoadCallbacks callbacks,
                                              final Activity activity, final int selectionId, final Map<String, Object> extras) {
        final AdUnits platformAdUnits = adUnits;
        final AdAdapter loader = this.loader;
        // Null only when the store is empty; currentBids then stays null, which differs from the
        // empty list built when every stored result is expired.
        final List<T> adResults = resultStore.retrieveResults(null);
        List<RtbBid> currentBids = null;

        if (adResults != null) {
            currentBids = new ArrayList<>();

            // Outside of Adx only the highest bid is kept
            final Boolean isNotAdx = !"Adx".equals(loader.getAdUnitId());
            // Unless the ad unit id is exactly "Adx", only the first bid with the strictly highest
            // price is kept: prices 1.5, 3.0, 3.0 leave the first 3.0 bid. Because highestBid
            // starts at 0.0, bids priced at or below zero are never kept there, while with "Adx"
            // every found bid is kept in sorted result order.
            double highestBid = 0.0d;
            for (final T adResult : adResults) {
                if (adResult.adUnit instanceof RtbBidderProvider) {
                    final RtbBidderProvider provider = (RtbBidderProvider) adResult.adUnit;
                    final RtbBid bid = provider.findBid(loader);
                    if (bid != null) {
                        if (isNotAdx) {
                            if (bid.price > highestBid) {
                                currentBids.clear();
                                currentBids.add(bid);
                                highestBid = bid.price;
                            }
                        } else {
                            currentBids.add(bid);
                        }
                    }
                }
            }
        }

        // The context goes only to findFilteringAdapter; checkFilters returns the state without
        // setting this.state or filterResult.
        AdRequestContext selection = new AdRequestContext(-1L, config, selectionId, platformAdUnits, true, currentBids, true, null);
        selection.extras = extras;

        loader.setPriority(cache.countMatching(loader));
        AdapterFilter result = loader.findFilteringAdapter(selection, null);
        // Unlike start, a filter hit here is also reported through onAdFiltered.
        if (result != null) {
            loader.getAdapterSettings().onAdFiltered(loader, result);
            NavidadLogger.getLogger().debug("{} is filtered", loader.getName());
            return LoadSession.LoadState.stopped;
        }
        return LoadSession.LoadState.active;
    }

    @Override
    public LoadSession.LoadState loadAndWait(final Activity activity) {
        Map<String, Object> rtbParameters;
        Double threshold;
        // A threshold is kept only if the loader implements RtbExtParameters, the map is non-null,
        // the key is present and the value is above 0: 1.25 stays, while 0.0 becomes null.
        if (!(loader instanceof RtbExtParameters)
                || (rtbParameters = ((RtbExtParameters) loader).getRtbParameters()) == null
                || !rtbParameters.containsKey("price_threshold")
                || !((threshold = (Double) rtbParameters.get("price_threshold")) > 0)) {
            threshold = null;
        }
        priceThreshold = threshold;
        // Null when there is no selection or it has no bids; otherwise partner names are joined
        // with ";", skipping bids without one, so partners "A", none, "B" give "A;B".
        String allPartners = null;
        AdRequestContext selection = loader.getAdSelection();
        if (selection != null && selection.responses != null && !selection.responses.isEmpty()) {
            allPartners = "";
            for (RtbBid bid : selection.responses) {
                String partner = bid.extras.get("revenuePartner");
                if (partner == null) {
                    continue;
                }
                allPartners = allPartners.isEmpty() ? allPartners : allPartners + ";";
                allPartners = allPartners + partner;
            }
        }

        // The last argument is true whenever bids exist, even if none named a partner and the
        // string stayed "".
        loader.getAdapterSettings().onAdLoadStarted(loader, allPartners, priceThreshold, allPartners != null);
        // The start callback fires before the base load begins.
        return super.loadAndWait(activity);
    }
}
