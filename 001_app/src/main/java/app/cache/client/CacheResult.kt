/*
 * Pairs a cached value with whether it has passed its max age.
 */
package app.cache.client

class CacheResult<T>(val value: T, var isStale: Boolean = false)
