/*
 * Suspending key-value cache of string values with a compression flag and optional string
 * metadata. Entries report size and creation time and read their data on demand, possibly as null.
 */
package com.ixtenix.felis.core.networking.cache

interface StorageCache {

    suspend fun getEntry(key: String): CacheEntry?

    suspend fun put(key: String, value: String, isCompressed: Boolean = false, metadata: Map<String, String>? = null)

    suspend fun delete(key: String)

    interface CacheEntry {

        val metadata: Map<String, String>?

        val size: Long

        suspend fun readData(): String?

        fun createdTime(): Long
    }

}
