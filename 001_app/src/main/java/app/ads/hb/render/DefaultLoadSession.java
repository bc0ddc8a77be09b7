/*
 * Session of type common for one adapter. checkFilters builds a request context with a
 * time-derived id and sets the adapter's priority from the cache's match count. It stops when the
 * adapter returns a filter. loadAndWait reports onHbBidResponse with nulls, then waits as the base
 * class does. postProcess stores a loaded adapter in the cache and reports success once through
 * the selection's LoadCallbacks.
 */
package app.ads.hb.render;

import android.app.Activity;

import app.ads.adapter.AdAdapter;
import adapter.filters.AdapterFilter;
import ad.fill.Loader;
import ads.selection.navidad.AdRequestContext;
import app.ads.loading.config.LoadCallbacks;
import app.ads.loading.config.LoadConfig;
import app.ads.result.AdResultRepository;
import app.ads.result.AdUnitResult;
import ad.format.NavidadLogger;

import com.ixtenix.inventory.api.core.AdUnits;

import java.util.Map;

public class DefaultLoadSession<T extends AdUnitResult<V>, V extends AdAdapter> extends AbstractLoadSession<T, V> {
    public DefaultLoadSession(AdAdapter loader, AdUnits adUnits, AdResultRepository<T> cache, Loader context) {
        super(loader, adUnits, cache, context);
    }

    @Override
    public void postProcess() {
        NavidadLogger.getLogger().debug("Post process - {} for {}", state, loader.getName());

        // Loaded results are stored, notified and kept. Failed and timeout fall through to
        // default, so they notify onLoadFailed and then clean up, as stopped and any other state
        // do.
        switch (state) {
            case loaded:
                cache.addResult(loader);
                loader.getAdapterSettings().onLoaded(loader, null);
                // Goes through LoadCallbacks.reportSuccess, which posts at most once per shared
                // reported flag.
                loader.getAdSelection().loadConfig.stopCondition.reportSuccess(context);
                break;
            case failed:
            case timeout:
                loader.getAdapterSettings().onLoadFailed(loader, error, null);
            default:
                loader.cleanup();
                break;
        }
    }

    @Override
    public LoaderType getType() {
        return LoaderType.common;
    }

    @Override
    public LoadState checkFilters(final LoadConfig config, final LoadCallbacks callbacks, final Activity activity, final int attempt, Map<String, Object> responseExtras) {
        // An id of -1 makes the context derive its id from the current time. No bids are passed
        // and cacheEnabled is true.
        AdRequestContext requestContext = new AdRequestContext(-1, config, attempt, adUnits, false, null, true);
        AdAdapter loader = this.loader;
        // The priority is the number of cached results that match this adapter.
        loader.setPriority(cache.countMatching(loader));
        AdapterFilter filter = loader.findFilteringAdapter(requestContext, null);
        if (filter != null) {
            loader.getAdapterSettings().onAdEvent(loader, filter);
            NavidadLogger.getLogger().debug("{} is filtered", loader.getName());
            return LoadState.stopped;
        }
        return LoadState.active;
    }

    @Override
    public LoadState loadAndWait(Activity activity) {
        AdAdapter loader = this.loader;
        loader.getAdapterSettings().onHbBidResponse(loader, null, null, null);
        return super.loadAndWait(activity);
    }
}
