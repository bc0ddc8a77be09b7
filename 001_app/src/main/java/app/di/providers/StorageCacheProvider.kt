/*
 * Builds a DiskStorageCache from a lazily resolved storage directory, the file metadata store and
 * a coroutine scope, all taken from their providers.
 */
package app.di.providers

import app.cache.storage.DiskStorageCache
import app.cache.storage.FileMetadataStore
import dagger.internal.Preconditions
import dagger.internal.DoubleCheck
import dagger.internal.Factory
import java.io.File
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope

internal class StorageCacheProvider(
    private val fileProvider: Provider<File>,
    private val storageMetadataProvider: Provider<FileMetadataStore>,
    private val scopeProvider: Provider<CoroutineScope>
) : Factory<DiskStorageCache> {

    override fun get(): DiskStorageCache {
        // DoubleCheck.lazy delays fileProvider.get() until the cache first asks for the directory,
        // then reuses that File, so the provider runs at most once per cache.
        return DiskStorageCache(
            DoubleCheck.lazy(fileProvider),
            storageMetadataProvider.get(),
            scopeProvider.get()
        ).also { Preconditions.checkNotNullFromProvides(it) }
    }
}
