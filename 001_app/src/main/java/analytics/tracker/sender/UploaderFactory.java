/*
 * Dagger factory that builds a new EventSender on each get() call. Four of its dependencies are
 * passed as Lazy handles made with DoubleCheck, while the common query parameters and the
 * connectivity observer are resolved at once.
 */
package analytics.tracker.sender;

import app.platform.info.AppSettings;
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsApi;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;
import servicediscovery.DiscoveryStore;

public final class UploaderFactory implements Factory {
    public final Provider<O7AnalyticsApi> api;
    public final Provider<AppSettings> appSettings;
    public final Provider<Config> config;
    public final Provider<CommonQueryParamsProvider> commonQueryParams;
    public final Provider<DiscoveryStore> discoveryStore;
    public final Provider<ConnectivityObserver> connectivityObserver;

    public UploaderFactory(
            Provider<O7AnalyticsApi> api,
            Provider<AppSettings> appSettings,
            Provider<Config> config,
            Provider<CommonQueryParamsProvider> commonQueryParams,
            Provider<DiscoveryStore> discoveryStore,
            Provider<ConnectivityObserver> connectivityObserver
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
        // DoubleCheck.lazy defers creating the API client until the sender first calls get() on
        // this handle, then returns that cached instance for every later call on the same handle.
        dagger.Lazy apiProvider = DoubleCheck.lazy(api);
        dagger.Lazy appSettingsProvider = DoubleCheck.lazy(appSettings);
        dagger.Lazy configProvider = DoubleCheck.lazy(config);
        // Resolved eagerly, so the query parameters and the observer exist as soon as the sender
        // is built; a Lazy handle the sender never reads never creates its dependency.
        CommonQueryParamsProvider queryParams = commonQueryParams.get();
        dagger.Lazy discoveryStoreProvider = DoubleCheck.lazy(discoveryStore);
        ConnectivityObserver observer = connectivityObserver.get();
        return new EventSender(apiProvider, appSettingsProvider, configProvider, queryParams, discoveryStoreProvider, observer);
    }
}
