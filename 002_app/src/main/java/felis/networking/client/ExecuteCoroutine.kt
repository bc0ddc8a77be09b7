package felis.networking.client

import app.networking.JsonConverter
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Runs [request] while holding the per-key lock. When caching is enabled, a cached
 * result is returned first, and a fresh response is stored after parsing.
 * Parse and conversion failures are handed to [FelisResponseCache.onTaskError].
 */
internal suspend fun executeCoroutine(
    cache: FelisResponseCache,
    key: String,
    config: RequestConfig,
    factoryToken: Class<*>,
    request: HttpRequest): CacheResult {
    val mutex: Mutex = cache.mutex(key)
    return mutex.withLock {
        if (config.enabled) {
            // Checked inside the lock, so a caller waiting on the same key sees the cache entry
            // the previous holder just saved. The return leaves withLock, which still releases the
            // mutex.
            cache.get(key, factoryToken, false)?.let { cached ->
                return cached
            }
        }
        try {
            val result = request.execute()
            val body = result.body
            // A null conversion counts as a parse failure and goes to onTaskError.
            val data = cache.converter.fromJson<Any>(factoryToken, body) ?: throw HttpRequest.DataParseException("Data can not be parsed")
            if (config.enabled) {
                // Saved only after parsing succeeds, so unparsable bodies are never cached.
                cache.saveCache(key, body, data, false, result.timestamp)
            }
            return CacheResult(data)
        } catch (e: HttpRequest.DataParseException) {
            // Only these two exceptions are routed to onTaskError; any other failure propagates to
            // the caller.
            return cache.onTaskError(e, config, key, factoryToken)
        } catch (e: JsonConverter.JsonConversionException) {
            return cache.onTaskError(e, config, key, factoryToken)
        }
    }
}
