package analytics.tracker.sender;

import app.platform.info.AppSettings;
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsApi;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import k.b.b;
import k.b.c;
import l.a.a;
import servicediscovery.DiscoveryStore;

/**
 * Each get() call builds a new EventSender from a mix of wrapped providers and resolved instances.
 */
public final class UploaderFactory implements c {
    public final a<O7AnalyticsApi> api;
    public final a<AppSettings> appSettings;
    public final a<Config> config;
    public final a<CommonQueryParamsProvider> commonQueryParams;
    public final a<DiscoveryStore> discoveryStore;
    public final a<ConnectivityObserver> connectivityObserver;

    public UploaderFactory(
            a<O7AnalyticsApi> api,
            a<AppSettings> appSettings,
            a<Config> config,
            a<CommonQueryParamsProvider> commonQueryParams,
            a<DiscoveryStore> discoveryStore,
            a<ConnectivityObserver> connectivityObserver
    ) {
        this.api = api;
        this.appSettings = appSettings;
        this.config = config;
        this.commonQueryParams = commonQueryParams;
        this.discoveryStore = discoveryStore;
        this.connectivityObserver = connectivityObserver;
    }

    @Override
    public Object get() {
        // The api, settings, config and discovery store go through b.a, while the query params and
        // connectivity observer are resolved right away with get().
        k.a apiProvider = b.a(api);
        k.a appSettingsProvider = b.a(appSettings);
        k.a configProvider = b.a(config);
        CommonQueryParamsProvider queryParams = commonQueryParams.get();
        k.a discoveryStoreProvider = b.a(discoveryStore);
        ConnectivityObserver observer = connectivityObserver.get();
        // Argument positions must match the EventSender constructor, where wrapped and resolved
        // dependencies alternate.
        return new EventSender(apiProvider, appSettingsProvider, configProvider, queryParams, discoveryStoreProvider, observer);
    }
}
