/*
 * Stores string values as files in one directory, each file named by the key's sha1() result, with
 * per-entry metadata held in a FileMetadataStore. A per-hash Mutex serializes writes, reads and
 * deletes of one file, and the shared mutex guards the LRU name set and totalSize together. put
 * writes a temp file, renames it over the entry and moves the name to the end of the set. It then
 * launches eviction, which deletes the oldest entries without a "keep" metadata key until the
 * total fits maxSize.
 */
package app.cache.storage

import app.util.lockPerProcess
import app.util.sha1
import com.ixtenix.felis.core.networking.cache.StorageCache
import felis.logging.LoggerHolder
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class DiskStorageCache internal constructor(
        internal val dir: dagger.Lazy<File>,
        private val storageMetadata: FileMetadataStore,
        private val scope: CoroutineScope,
        private val maxSize: Long = DEFAULT_MAX_SIZE
) : StorageCache {
    companion object {
        /**
         * 20 * 1024 * 1024 = 20,971,520 bytes.
         */
        const val DEFAULT_MAX_SIZE: Long = 20L * 1024 * 1024
    }

    /**
     * Sum size of files that are in LRU collection.
     */
    var totalSize: Long = 0
        internal set

    /**
     * One Mutex per hash, created on demand by mutexFor and never removed.
     */
    private val mutexes: HashMap<String, Mutex> = HashMap()
    /**
     * Taken after a per-hash lock in put and deleteFile; removeStaleCache releases it before
     * calling deleteFile.
     */
    private val mutex = Mutex()

    /**
     * MUST be accessed from synchronization block.
     */
    private val lruMap: LinkedHashSet<String> by lazy(FileNamesCollector(this))

    /**
     * Returns null when no file exists; the lastModified captured here becomes the entry's
     * createdTime.
     */
    override suspend fun getEntry(key: String): StorageCache.CacheEntry? = withContext(scope.coroutineContext) {
        val hash = hash(key)
        val mutex = mutexFor(hash)
        mutex.withLock {
            val file = fileFor(hash)
            if (file.exists()) {
                val lastModified = file.lastModified()
                val metadata = withContext(storageMetadata.dispatcher) {
                    storageMetadata.getMetadata(hash)
                }
                FileEntry(key, lastModified, metadata)
            } else {
                null
            }
        }
    }

    override suspend fun put(key: String, data: String, keep: Boolean, metadata: Map<String, String>?) {
        withContext(scope.coroutineContext) {
            val hash = hash(key)
            val mutex = mutexFor(hash)

            mutex.withLock {
                // The data lands in a .temp file first, so the entry file is only replaced by a
                // complete write.
                val tempFile = tempFileFor(hash)
                FileOutputStream(tempFile).lockPerProcess {
                    bufferedWriter().use { writer ->
                        writer.write(data)
                    }
                }

                val file = fileFor(hash)
                // The old size is subtracted before the rename, because file.length() afterwards
                // would give the new file's size.
                this@DiskStorageCache.mutex.withLock {
                    // The old entry's size is dropped here and added back once the new file is in place.
                    if (lruMap.remove(file.name)) {
                        totalSize -= file.length()
                    }
                }

                // Metadata is saved before the rename and removed again if the rename fails.
                saveMetadata(hash, keep, metadata)

                // Re-adding puts the name last in the LinkedHashSet, so iteration runs from least
                // to most recently written.
                if (tempFile.renameTo(file)) {
                    this@DiskStorageCache.mutex.withLock {
                        lruMap.add(file.name)
                        totalSize += file.length()
                    }
                } else {
                    storageMetadata.removeMetadata(hash)
                    throw IOException("Renaming temp file failed")
                }
            }

            // Runs after the per-hash lock is released; runCatching discards eviction errors, so
            // put does not fail because of them.
            scope.launch {
                runCatching {
                    removeStaleCache()
                }
            }
        }
    }

    override suspend fun delete(key: String) {
        withContext(scope.coroutineContext) {
            deleteFile(hash(key))
        }
    }

    private suspend fun deleteFile(hash: String) {
        withContext(scope.coroutineContext) {
            mutexFor(hash).withLock {
                val file = fileFor(hash)
                if (file.exists()) {
                    // Read before delete so totalSize can drop by the removed file's size.
                    val fileLength = file.length()
                    if (file.delete()) {
                        this@DiskStorageCache.mutex.withLock {
                            // The names in lruMap equal the hash, since fileFor uses the hash as
                            // the file name.
                            lruMap.remove(hash)
                            totalSize -= fileLength
                        }
                        storageMetadata.removeMetadata(hash)
                    } else {
                        LoggerHolder.logger.error("Removing cache failed: '$hash'")
                    }
                }
            }
        }
    }

    private suspend fun removeStaleCache() {
        val removables = mutableListOf<String>()
        mutex.withLock {
            // Check overall cache limit even for Keep files
            if (totalSize >= maxSize) {
                var size = totalSize
                val it = lruMap.iterator()
                // Example: maxSize 20 MiB, totalSize 23 MiB, oldest entries 2 MiB (keep), 2 MiB, 2
                // MiB: the first is skipped, and size falls 23 → 21 → 19, ending the loop.
                while (size > maxSize && it.hasNext()) {
                    val name = it.next()
                    // Check if file metadata contains key "keep"
                    val metadata = withContext(storageMetadata.dispatcher) {
                        storageMetadata.getMetadata(name)
                    }
                    if (metadata?.containsKey("keep") != true) {
                        removables.add(name)
                        // Only the local estimate drops; totalSize changes when deleteFile removes
                        // each file.
                        size -= File(this@DiskStorageCache.dir.get(), name).length()
                    }
                }
            }
        }
        removables.forEach { hash ->
            LoggerHolder.logger.info("Removing cache for $hash, because cache limit exceeded (${totalSize}B)")
            deleteFile(hash)
        }
    }

    /**
     * With keep, a copy of the caller's map plus "keep" = "true" is stored, so a null map becomes
     * just the flag.
     */
    private suspend fun saveMetadata(key: String, keep: Boolean, metadata: Map<String, String>?) {
        if (keep) {
            val newMetadata: HashMap<String, String> = HashMap()
            metadata?.let {
                newMetadata.putAll(it)
            }
            newMetadata["keep"] = "true"
            storageMetadata.updateMetadata(key, newMetadata)
        } else {
            storageMetadata.updateMetadata(key, metadata)
        }
    }

    /**
     * Synchronizing on the instance makes getOrPut atomic, so concurrent callers for one hash
     * share a Mutex.
     */
    private fun mutexFor(key: String): Mutex = synchronized(this) {
        mutexes.getOrPut(key) { Mutex() }
    }

    private fun fileFor(hash: String): File = File(dir.get(), hash)

    private fun tempFileFor(hash: String): File = fileFor("$hash.temp")

    private fun hash(key: String): String = key.sha1()

    private inner class FileEntry(
            private val key: String,
            private val lastModified: Long,
            override val metadata: Map<String, String>?
    ) : StorageCache.CacheEntry {
        // Read from disk on each access without the per-hash lock.
        override val size: Long
            get() = fileFor(hash(key)).length()

        override suspend fun readData(): String? = withContext(scope.coroutineContext) {
            val hash = hash(key)
            mutexFor(hash).withLock {
                val file = fileFor(hash)
                if (file.exists()) {
                    FileInputStream(file).lockPerProcess {
                        bufferedReader().use { it.readText() }
                    }
                } else {
                    null
                }
            }
        }

        // The file time captured by getEntry; every put replaces the file and so refreshes it.
        override fun createdTime(): Long {
            return lastModified
        }
    }
}
