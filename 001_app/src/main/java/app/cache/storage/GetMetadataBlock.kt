/*
 * Reads one key's metadata while holding the store mutex, returning null when the key is absent.
 */
package app.cache.storage

import kotlinx.coroutines.sync.withLock

internal class GetMetadataBlock(
    private val outerStore: FileMetadataStore,
    private val key: String
) {
    suspend operator fun invoke() = outerStore.mutex.withLock { outerStore.metadata[key] }
}
