/*
 * Caches fetched results in two layers: an in-memory CacheStore holding parsed values and a
 * StorageCache holding raw JSON, both stamped with a max-age entry under the "mA" metadata key.
 * getCached checks memory first, then storage, and copies any storage hit into memory. saveCache
 * writes both layers. Freshness is computed from creation time plus that max age, and entries
 * without one are always treated as stale. onTaskError turns a failed fetch into a cached result,
 * stale or not, when retrying is enabled. Otherwise it rethrows the failure.
 */
package app.cache.client

import app.cache.storage.CacheStore
import app.json.JsonSerializer
import com.ixtenix.felis.core.networking.cache.StorageCache
import com.ixtenix.felis.core.networking.client.FelisHttpClient
import felis.logging.LoggerHolder
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex

class CachingHttpClient(
    internal val jsonParser: JsonSerializer,
    private val memoryCache: CacheStore,
    private val storageCache: StorageCache,
    private val networkDispatcher: CoroutineDispatcher
) : FelisHttpClient {

    /**
     * Guarded by synchronized(this) in mutex(). Entries are never removed, so it grows by one per
     * distinct key.
     */
    private val mutexes: HashMap<String, Mutex> = HashMap()

    // One mutex per cache key, created on first use.
    internal fun mutex(key: String): Mutex = synchronized(this) {
        // Every call for the same key gets the same Mutex, so code locking it runs one at a time
        // per key.
        mutexes[key] ?: Mutex().also { mutexes[key] = it }
    }

    // Falls back to cached data when allowed, otherwise reports the failure.
    internal suspend fun <T> onTaskError(
        e: Exception, retryOptions: RetryOptions, key: String, resultClass: Class<T>
    ): CacheResult<T> {
        if (retryOptions.enabled) {
            // Stale data is allowed here, so even an expired entry replaces the error.
            getCached(key, resultClass, true)?.let { return it }
        }
        throw FelisHttpClient.HttpClientException(e)
    }

    internal suspend fun <T> saveCache(
        key: String, json: String, value: T, storageFlag: Boolean, maxAge: Long?
    ) {
        // For maxAge 60000 this is {"mA" to "60000"}. A null maxAge gives null metadata, and
        // isFresh then reports the entry as stale.
        val metadata = maxAge?.let { mapOf("mA" to it.toString()) }

        // Put data in memory cache.
        memoryCache.put(key, CacheStore.Entry<T>(value, System.currentTimeMillis(), metadata))

        // Put data in storage cache.
        try {
            // Storage keeps the raw JSON string, while memory keeps the already parsed value.
            storageCache.putEntry(key, json, storageFlag, metadata)
        } catch (t: Throwable) {
            // Only I/O and security failures are swallowed. The memory entry written above still
            // serves the value.
            if (t is IOException || t is SecurityException) {
                LoggerHolder.logger().warn("Failed saving storage cache for '$key'", t)
            } else {
                throw t
            }
        }
    }

    suspend fun <T> getCached(
        key: String, resultClass: Class<T>, allowStaleData: Boolean
    ): CacheResult<T>? {
        // Try getting memory data first.
        var cacheResult = getFromMemory<T>(key, allowStaleData)
        // A memory hit skips storage entirely, including its I/O and JSON parsing.
        if (cacheResult != null) return cacheResult

        // Try getting storage data.
        try {
            cacheResult = getFromStorage(key, resultClass, allowStaleData)
        } catch (t: Throwable) {
            // Read or parse failures count as a miss, so cacheResult stays null.
            if (t is IOException || t is SecurityException || t is JsonSerializer.JsonSerializerException) {
                LoggerHolder.logger().warn("Failed retrieving storage cache for '$key'", t)
            } else {
                throw t
            }
        }

        return cacheResult
    }

    fun <T> getFromMemory(key: String, allowStaleData: Boolean): CacheResult<T>? {
        val entry = memoryCache.get<T>(key) ?: return null
        val fresh = isFresh(entry.createdTime, entry.metadata)
        // Expired entries are still returned when allowed, marked stale.
        if (!allowStaleData && !fresh) return null
        @Suppress("UNCHECKED_CAST")
        return CacheResult(entry.data as T, !fresh)
    }

    suspend fun <T> getFromStorage(
        key: String, resultClass: Class<T>, allowStaleData: Boolean
    ): CacheResult<T>? {
        val storageEntry: StorageCache.StorageCacheEntry = storageCache.getEntry(key) ?: return null
        val stale = !isFresh(storageEntry.createdTime(), storageEntry.metadata)
        if (!allowStaleData && stale) return null
        // Missing data or a null parse result is also treated as a miss.
        val data: String = storageEntry.readData() ?: return null
        val resultData: T = jsonParser.fromJsonClass(resultClass, data) ?: return null

        // Put data in memory cache.
        memoryCache.put(key, CacheStore.Entry<T>(resultData, storageEntry.createdTime(), storageEntry.metadata))
        // The memory copy keeps the storage createdTime, so it expires at the same moment.
        return CacheResult(resultData, stale)
    }

    fun isFresh(createdTime: Long, metadata: Map<String, *>?): Boolean {
        // With createdTime 1000 and "mA" "60000", the entry is fresh while the current time is
        // below 61000. The value must be a numeric String, or the cast or toLong throws.
        metadata?.let { meta ->
            meta["mA"]?.let { maxAge ->
                return System.currentTimeMillis() < createdTime + (maxAge as String).toLong()
            }
        }
        // Missing metadata or no "mA" key means the entry is always stale.
        return false
    }
}
