/*
 * Keeps at most 50 entries in memory and evicts the least recently used entry when full.
 */
package app.cache.storage

import androidx.collection.LruCache

class LruCacheStore : CacheStore {
    private val lruCache = LruCache<String, Any>(50)

    override fun <T> put(key: String, value: CacheStore.Entry<T>) {
        lruCache.put(key, value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: String): CacheStore.Entry<T>? {
        // The as? cast returns null for a missing key. Because T is erased, a mismatched T fails
        // only where data is used.
        return lruCache[key] as? CacheStore.Entry<T>
    }
}
