/*
 * Assembles a CachingHttpClient from a JsonSerializer, a CacheStore, a StorageCache and a CoroutineDispatcher. All
 * four are resolved through their providers on each get call.
 */
package app.cache.client;

import app.cache.storage.CacheStore;
import app.json.JsonSerializer;
import com.ixtenix.felis.core.networking.cache.StorageCache;
import kotlinx.coroutines.CoroutineDispatcher;

public final class CacheRepositoryFactory implements dagger.internal.Factory {
	public final javax.inject.Provider<JsonSerializer>	sinkProvider;
	public final javax.inject.Provider<CacheStore>		storeProvider;
	public final javax.inject.Provider<StorageCache>	cacheProvider;
	public final javax.inject.Provider<CoroutineDispatcher>				schedulerProvider;

	public CacheRepositoryFactory(javax.inject.Provider<JsonSerializer> sinkProvider,
								  javax.inject.Provider<CacheStore> storeProvider,
								  javax.inject.Provider<StorageCache> cacheProvider,
								  javax.inject.Provider<CoroutineDispatcher> schedulerProvider) {

		this.sinkProvider = sinkProvider;
		this.storeProvider = storeProvider;
		this.cacheProvider = cacheProvider;
		this.schedulerProvider = schedulerProvider;
	}

	@Override
	public Object get() {
		final JsonSerializer sink = this.sinkProvider.get();
		final CacheStore store = this.storeProvider.get();
		final StorageCache cache = this.cacheProvider.get();
		final CoroutineDispatcher scheduler = this.schedulerProvider.get();

		// The store is typed as the CacheStore interface, so the client works with whichever
		// implementation the store provider yields. Each call builds a separate client.
		return new CachingHttpClient(sink, store, cache, scheduler);
	}
}
