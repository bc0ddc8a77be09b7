/*
 * Defines a keyed store of timestamped entries with optional metadata, typed per call.
 */
package app.cache.storage

interface CacheStore {

    data class Entry<T>(
        val data: T,
        val createdTime: Long,
        val metadata: Map<String, Any?>? = null
    )

    fun <T> put(key: String, value: Entry<T>)

    fun <T> get(key: String): Entry<T>?
}
