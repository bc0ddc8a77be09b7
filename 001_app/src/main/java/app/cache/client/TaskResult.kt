package app.cache.client

/**
 * Tasks result class that is used to pass the fetched data and its cache time
 * from the [CacheSource].
 */
data class TaskResult(
    val data: String,

    /**
     * The total cache time of the data.
     */
    val maxCacheTime: Long
)
