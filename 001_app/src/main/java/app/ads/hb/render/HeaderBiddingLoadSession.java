/*
 * Session of type hbLoader for a header-bidding adapter. Its loaded results go to a second
 * repository, bidCache. checkFilters puts two things in the request context: the winning bids of
 * stored results with the same ad unit id, and the caller's extras. It then asks the adapter for a
 * filter. loadAndWait reports onAdStored before the base class's wait. postProcess stores a loaded
 * adapter in bidCache and passes its winning bid's extras to the listener.
 */
package app.ads.hb.render;

import android.app.Activity;

import app.ads.adapter.AdAdapter;
import app.ads.events.AdEventListener;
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

import com.ixtenix.inventory.api.core.AdUnits;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HeaderBiddingLoadSession<T extends AdUnitResult<V>, V extends AdAdapter> extends AbstractLoadSession<T, V> {
    /**
     * Holds this session's loaded results. checkFilters reads from it and counts matches in it, in
     * place of the inherited cache.
     */
    public final AdResultRepository<T> bidCache;

    public HeaderBiddingLoadSession(final AdAdapter loader, final AdUnits adUnits, final AdResultRepository<T> cache, final AdResultRepository<T> bidCache, final Loader context) {
        super(loader, adUnits, cache, context);
        this.bidCache = bidCache;
    }

    @Override
    public void postProcess() {
        NavidadLogger.getLogger().debug("Post process - {} for {}", state, loader.getName());

        // Failed and timeout fall through to default, so they report onHbLoadFailed and then clean
        // up the adapter. A loaded adapter is stored and not cleaned up.
        switch (state) {
            case loaded:
                bidCache.addResult(loader);
                AdEventListener eventListener = loader.getAdapterSettings();
                // Extras come from the winning bid only when the adapter is an RtbBidderProvider.
                // Otherwise null is passed.
                eventListener.onLoadedWithData(loader, loader instanceof RtbBidderProvider ? ((RtbBidderProvider) loader).getWinningBid().extras : null);
                break;
            case failed:
            case timeout:
                loader.getAdapterSettings().onHbLoadFailed(loader, error);
            default:
                loader.cleanup();
                break;
        }
    }

    @Override
    public LoaderType getType() {
        return LoaderType.hbLoader;
    }

    @Override
    public LoadState checkFilters(final LoadConfig config, final LoadCallbacks callbacks, final Activity activity, final int attempt, Map<String, Object> responseExtras) {
        AdUnits adUnits = this.adUnits;

        AdAdapter loader = this.loader;
        // When retrieveResults gives null, responses stays null rather than becoming an empty
        // list.
        List<T> results = bidCache.retrieveResults(null);
        List<RtbBid> responses = null;
        if (results != null) {
            // collects the winning bids stored for the same ad unit
            responses = new ArrayList<>();
            for (T result : results) {
                // For example, suppose three results are stored, two share this adapter's ad unit
                // id, and one of those two has no winning bid. Then responses ends up with one
                // bid.
                if (loader.getAdUnitId().equals(result.adUnit.getAdUnitId())) {
                    AdAdapter adUnit = result.adUnit;
                    if (adUnit instanceof RtbBidderProvider) {
                        RtbBid bid = ((RtbBidderProvider) adUnit).getWinningBid();
                        if (bid != null) {
                            responses.add(bid);
                        }
                    }
                }
            }
        }

        // Unlike the common session, this context gets the collected bids and then the caller's
        // response extras.
        AdRequestContext requestContext = new AdRequestContext(-1, config, attempt, adUnits, false, responses, true);
        requestContext.extras = responseExtras;
        // The priority is the number of results in bidCache that match this adapter.
        loader.setPriority(bidCache.countMatching(loader));
        AdapterFilter filter = loader.findFilteringAdapter(requestContext, null);
        if (filter != null) {
            // A filtered bid session reports onErrorEvent (the common session reports onAdEvent)
            // and then stops.
            this.loader.getAdapterSettings().onErrorEvent(this.loader, filter);
            NavidadLogger.getLogger().debug("{} is filtered", this.loader.getName());
            return LoadState.stopped;
        }
        return LoadState.active;
    }

    @Override
    public LoadState loadAndWait(Activity activity) {
        loader.getAdapterSettings().onAdStored(loader);
        return super.loadAndWait(activity);
    }
}
