package app.cache.client

/**
 * A custom source the client can fetch the result for a cache key from.
 */
interface CacheSource {

    /**
     * Fetches data from the source.
     *
     * @return the data
     */
    suspend fun fetch(): TaskResult

    /**
     * Returns the key this cache source is about.
     *
     * @return cache key
     */
    fun getKey(): String

    /**
     * Carries only a message; no cause is attached.
     */
    class SourceException : Exception {
        constructor(message: String?) : super(message) {}
    }
}
