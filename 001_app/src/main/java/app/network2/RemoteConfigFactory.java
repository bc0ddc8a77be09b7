/*
 * Wires up a RemoteConfigRepositoryImpl from fourteen providers. On each get(), eleven of them are
 * called right away. The UidProvider, DiscoveryStore and EventSink are wrapped with
 * DoubleCheck.lazy, so they are requested only when the repository first uses them and then
 * reused. Every repository built here therefore asks anew for the loader, cache, metadata and
 * other eager dependencies. The factory holds no state beyond the provider fields.
 */
package app.network2;

import app.analytics.dispatch.EventSink;
import app.context.ForegroundGate;
import app.provider.RefreshIntervalHolder;
import servicediscovery.DiscoveryStore;
import app.json.JsonSerializer;
import app.platform.info.AppSettings;
import uid.retrieval.UidProvider;
import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class RemoteConfigFactory implements Factory {

    public final Provider<ForegroundGate> foregroundGateProvider;
    public final Provider<RemoteConfigLoader> remoteConfigLoaderProvider;
    public final Provider<RemoteConfigMetadata> metadataProvider;
    public final Provider<RefreshIntervalHolder> providerBindingProvider;
    public final Provider<JsonSerializer> jsonSerializerProvider;
    public final Provider<ConnectivityObserver> connectivityObserverProvider;
    public final Provider<RemoteConfigCache> remoteConfigCacheProvider;
    /**
     * Its value reaches the repository only through a Lazy, so no UidProvider is requested while
     * the repository is being built.
     */
    public final Provider<UidProvider> uidProvider;
    public final Provider<AppSettings> appSettingsProvider;
    public final Provider<DiscoveryStore> discoveryStoreProvider;
    public final Provider<EventSink> analyticsProvider;
    public final Provider<CoroutineScope> scopeProvider;
    /**
     * dispatcherProvider and otherDispatcherProvider have the same type, so only their position
     * tells them apart. Swapping them would still compile but would hand the repository its two
     * dispatchers the other way round.
     */
    public final Provider<CoroutineDispatcher> dispatcherProvider;
    public final Provider<CoroutineDispatcher> otherDispatcherProvider;

    /**
     * Parameters mirror the field order. The two CoroutineDispatcher providers come last,
     * dispatcherProvider first.
     */
    public RemoteConfigFactory(Provider<ForegroundGate> foregroundGateProvider, Provider<RemoteConfigLoader> remoteConfigLoaderProvider, Provider<RemoteConfigMetadata> metadataProvider, Provider<RefreshIntervalHolder> providerBindingProvider, Provider<JsonSerializer> jsonSerializerProvider, Provider<ConnectivityObserver> connectivityObserverProvider, Provider<RemoteConfigCache> remoteConfigCacheProvider, Provider<UidProvider> uidProvider, Provider<AppSettings> appSettingsProvider, Provider<DiscoveryStore> discoveryStoreProvider, Provider<EventSink> analyticsProvider, Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> dispatcherProvider, Provider<CoroutineDispatcher> otherDispatcherProvider) {
        this.foregroundGateProvider = foregroundGateProvider;
        this.remoteConfigLoaderProvider = remoteConfigLoaderProvider;
        this.metadataProvider = metadataProvider;
        this.providerBindingProvider = providerBindingProvider;
        this.jsonSerializerProvider = jsonSerializerProvider;
        this.connectivityObserverProvider = connectivityObserverProvider;
        this.remoteConfigCacheProvider = remoteConfigCacheProvider;
        this.uidProvider = uidProvider;
        this.appSettingsProvider = appSettingsProvider;
        this.discoveryStoreProvider = discoveryStoreProvider;
        this.analyticsProvider = analyticsProvider;
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.otherDispatcherProvider = otherDispatcherProvider;
    }

    @Override
    public Object get() {
        // Argument order must match the RemoteConfigRepositoryImpl constructor. The eager
        // providers are called left to right, so one that throws stops those after it. The three
        // lazy wrappers are not resolved at all during this call.
        return new RemoteConfigRepositoryImpl(
                foregroundGateProvider.get(),
                remoteConfigLoaderProvider.get(),
                metadataProvider.get(),
                providerBindingProvider.get(),
                jsonSerializerProvider.get(),
                connectivityObserverProvider.get(),
                remoteConfigCacheProvider.get(),
                DoubleCheck.lazy(uidProvider),
                appSettingsProvider.get(),
                DoubleCheck.lazy(discoveryStoreProvider),
                DoubleCheck.lazy(analyticsProvider),
                scopeProvider.get(),
                dispatcherProvider.get(),
                otherDispatcherProvider.get()
        );
    }
}
