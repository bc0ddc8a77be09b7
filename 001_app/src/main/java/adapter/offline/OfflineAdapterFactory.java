/*
 * Builds the offline banner adapter from configuration for the OFFLINE request source.
 * createAdSelector turns the adapter and network config into an OfflineBannerAdapter that shares
 * the injected services and gets a new AdEventHandler. It returns null for any other series or
 * class name, so callers must handle a null adapter.
 */
package adapter.offline;

import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import mobile.ads.inventory.core.AppServices;
import app.ads.adapter.AdAdapter;
import app.ads.events.AdEventHandler;
import adapter.filters.AdapterFilter;
import adapter.filter.AbstractNetworkMatcher;
import adapter.filter.AdRequestParams;
import adapter.filter.AdapterListBuilder;
import ad.fill.Loader;
import ad.request.RequestSource;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OfflineAdapterFactory extends AbstractNetworkMatcher {

    public AppServices services;

    public AdapterListBuilder loader;

    /**
     * Compared against adapterConfig.className, and only a config with exactly this class name
     * yields an adapter.
     */
    public static final String SUPPORTED_NETWORK = "o7offline";

    public OfflineAdapterFactory(final AppServices services, final AdapterListBuilder loader) {
        this.services = services;
        this.loader = loader;
    }

    @Override
    public AdAdapter createAdSelector(final String series, final Loader loader,
                                      final NavidAdConfig.AdapterConfig adapterConfig,
                                      final NavidAdConfig.AdNetworkConfig networkConfig,
                                      AdRequestParams requestParams) {
        // Filters are built before the series check, so buildAdapters runs even when the method
        // then returns null.
        final List<AdapterFilter> adapterFilters = this.loader
                .buildAdapters(adapterConfig, services);

        // Only banners of the offline network are served by this factory
        switch (series) {
            case "banner":
                if (OfflineAdapterFactory.SUPPORTED_NETWORK.equals(adapterConfig.className)) {
                    // Each of the three numeric slots takes the adapter value when it is non-null
                    // and otherwise the network-level field in the same position; for example,
                    // with priority null and networkConfig.timeout 30, the adapter receives 30.
                    return new OfflineBannerAdapter(
                            adapterConfig.className,
                            adapterConfig.id,
                            adapterConfig.enabled,
                            adapterConfig.priority != null ?
                                    adapterConfig.priority : networkConfig.timeout,
                            adapterConfig.timeoutMillis != null ?
                                    adapterConfig.timeoutMillis : networkConfig.retryCount,
                            adapterConfig.weight != null ?
                                    adapterConfig.weight : networkConfig.maxRetries,
                            adapterConfig.extras,
                            adapterFilters,
                            services,
                            loader,
                            new AdEventHandler(services),
                            adapterConfig.getPrice()
                    );
                }
                return null;
            default:
                return null;
        }
    }
    @Override
    public Set<RequestSource> implementations() {
        // A new mutable set holding only OFFLINE is built on each call, so a caller that changes
        // it does not affect later results.
        return new HashSet<RequestSource>() {{
            add(RequestSource.OFFLINE);
        }};
    }

    @Override
    public String networkName() {
        return "ExampleStudio";
    }
}
