/*
 * Hands out a new LruCacheStore per get call, while Holder keeps a single shared factory instance.
 */
package app.cache.storage;

public final class ResponseCacheFactory implements dagger.internal.Factory {
	public static final class Holder {
		public static final ResponseCacheFactory INSTANCE = new ResponseCacheFactory();
	}

	@Override
	public Object get() {
		return new LruCacheStore();
	}
}
