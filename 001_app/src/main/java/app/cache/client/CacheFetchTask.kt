/*
 * Loads one cache key's value while holding that key's mutex. If the request's enabled flag is
 * set, a cached value is returned when present. Otherwise the source is fetched, its data is
 * parsed into the result class, saved when enabled, and wrapped in a result. Source and parse
 * failures are passed to the client's error handler.
 */
package app.cache.client

import app.json.JsonSerializer

class CacheFetchTask<T : Any>(
    private val cacheStore: CachingHttpClient,
    private val cacheKey: String,
    private val request: RetryOptions,
    private val resultClass: Class<T>,
    private val converter: CacheSource
) {
    suspend fun execute(): CacheResult<T> {
        val mutex = cacheStore.mutex(cacheKey)
        // Tasks for the same key run one at a time, so a later task can find the value an earlier
        // one saved.
        mutex.lock()
        try {
            if (request.enabled) {
                cacheStore.getCached(cacheKey, resultClass, false)?.let {
                    return it
                }
            }
            return try {
                val data = converter.fetch()
                // A null parse is raised as a SourceException, so it takes the same error path as
                // a failed fetch.
                val responseData = cacheStore.jsonParser.fromJsonClass(resultClass, data.data) ?: throw CacheSource.SourceException("Data can not be parsed")
                if (request.enabled) {
                    cacheStore.saveCache(cacheKey, data.data, responseData, false, data.maxCacheTime)
                }
                CacheResult(responseData)
            } catch (sourceException: CacheSource.SourceException) {
                cacheStore.onTaskError(sourceException, request, cacheKey, resultClass)
            } catch (serializationException: JsonSerializer.JsonSerializerException) {
                cacheStore.onTaskError(serializationException, request, cacheKey, resultClass)
            }
        } finally {
            // Runs on every exit, including the early cached return.
            mutex.unlock()
        }
    }
}
