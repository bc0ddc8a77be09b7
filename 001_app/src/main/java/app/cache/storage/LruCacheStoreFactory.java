/*
 * Hands out a new LruCacheStore per get call, while Holder keeps a single shared factory instance.
 */
package app.cache.storage;

public final class LruCacheStoreFactory implements dagger.internal.Factory {
	public static final class Holder {
		public static final LruCacheStoreFactory INSTANCE = new LruCacheStoreFactory();
	}

	@Override
	public Object get() {
		return new LruCacheStore();
	}
}
