/*
 * Creates a RemoteConfigCache from a StorageCache and RemoteConfigMetadata, which are obtained
 * immediately, plus AppSettings and a DiscoveryStore, which are deferred through DoubleCheck.lazy.
 * The deferred pair is resolved only when the cache first calls get() on them. After that, each
 * wrapper returns its stored value.
 */
package app.network2;

import servicediscovery.DiscoveryStore;
import app.platform.info.AppSettings;
import com.ixtenix.felis.core.networking.cache.StorageCache;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RemoteConfigCacheFactory implements Factory {

    public final Provider<StorageCache> cacheProvider;
    public final Provider<RemoteConfigMetadata> metadataProvider;
    public final Provider<AppSettings> appSettingsProvider;
    public final Provider<DiscoveryStore> discoveryStoreProvider;

    public RemoteConfigCacheFactory(Provider<StorageCache> cacheProvider, Provider<RemoteConfigMetadata> metadataProvider, Provider<AppSettings> appSettingsProvider, Provider<DiscoveryStore> discoveryStoreProvider) {
        this.cacheProvider = cacheProvider;
        this.metadataProvider = metadataProvider;
        this.appSettingsProvider = appSettingsProvider;
        this.discoveryStoreProvider = discoveryStoreProvider;
    }

    @Override
    public Object get() {
        // Each get() makes fresh Lazy wrappers, so the memoized AppSettings and DiscoveryStore
        // belong to that one RemoteConfigCache and are not shared with other caches built here.
        return new RemoteConfigCache(
                cacheProvider.get(),
                metadataProvider.get(),
                DoubleCheck.lazy(appSettingsProvider),
                DoubleCheck.lazy(discoveryStoreProvider)
        );
    }
}
