/*
 * Creates a RemoteConfigLoader in which only the ConnectivityObserver and AppSettings are fetched
 * immediately. The TalkingFriendsApi, DiscoveryStore, RemoteConfigQueryParams, PostBodyProvider
 * and EventSink are each wrapped by DoubleCheck.lazy, so they are obtained on first use and each
 * wrapper then returns the same value.
 */
package app.network2;

import app.analytics.dispatch.EventSink;
import servicediscovery.DiscoveryStore;
import app.platform.info.AppSettings;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RemoteConfigLoaderFactory implements Factory {

    public final Provider<TalkingFriendsApi> remoteConfigApiProvider;
    public final Provider<DiscoveryStore> discoveryStoreProvider;
    public final Provider<ConnectivityObserver> connectivityObserverProvider;
    public final Provider<RemoteConfigQueryParams> queryParamsProvider;
    public final Provider<PostBodyProvider> postBodyProvider;
    public final Provider<EventSink> analyticsProvider;
    public final Provider<AppSettings> appSettingsProvider;

    public RemoteConfigLoaderFactory(Provider<TalkingFriendsApi> remoteConfigApiProvider, Provider<DiscoveryStore> discoveryStoreProvider, Provider<ConnectivityObserver> connectivityObserverProvider, Provider<RemoteConfigQueryParams> queryParamsProvider, Provider<PostBodyProvider> postBodyProvider, Provider<EventSink> analyticsProvider, Provider<AppSettings> appSettingsProvider) {
        this.remoteConfigApiProvider = remoteConfigApiProvider;
        this.discoveryStoreProvider = discoveryStoreProvider;
        this.connectivityObserverProvider = connectivityObserverProvider;
        this.queryParamsProvider = queryParamsProvider;
        this.postBodyProvider = postBodyProvider;
        this.analyticsProvider = analyticsProvider;
        this.appSettingsProvider = appSettingsProvider;
    }

    @Override
    public Object get() {
        // Five of the seven arguments are lazy, so only connectivityObserverProvider and
        // appSettingsProvider run during get(). An error while creating a lazy dependency appears
        // later, when the loader first calls get() on that Lazy, not when the loader is
        // constructed here.
        return new RemoteConfigLoader(
                DoubleCheck.lazy(remoteConfigApiProvider),
                DoubleCheck.lazy(discoveryStoreProvider),
                connectivityObserverProvider.get(),
                DoubleCheck.lazy(queryParamsProvider),
                DoubleCheck.lazy(postBodyProvider),
                DoubleCheck.lazy(analyticsProvider),
                appSettingsProvider.get()
        );
    }
}
