/*
 * Assembles a CachingHttpClient from a JsonSerializer, a CacheStore, a StorageCache and an a0. All
 * four are resolved through their providers on each get call.
 */
package app.cache.client;

import app.cache.storage.CacheStore;
import app.json.JsonSerializer;
import com.ixtenix.felis.core.networking.cache.StorageCache;
import n.a.a0;

public final class CacheRepositoryFactory implements k.b.c {
	public final l.a.a<JsonSerializer>	sinkProvider;
	public final l.a.a<CacheStore>		storeProvider;
	public final l.a.a<StorageCache>	cacheProvider;
	public final l.a.a<a0>				schedulerProvider;

	public CacheRepositoryFactory(l.a.a<JsonSerializer> sinkProvider,
								  l.a.a<CacheStore> storeProvider,
								  l.a.a<StorageCache> cacheProvider,
								  l.a.a<a0> schedulerProvider) {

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
		final a0 scheduler = this.schedulerProvider.get();

		// The store is typed as the CacheStore interface, so the client works with whichever
		// implementation the store provider yields. Each call builds a separate client.
		return new CachingHttpClient(sink, store, cache, scheduler);
	}
}
