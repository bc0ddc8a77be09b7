/*
 * Keeps a map from key to string-to-string metadata in memory and mirrors it to one binary file in
 * the injected directory. The map is filled from that file on first access. Updates and removals
 * switch to the given dispatcher, take the shared mutex, change the map and then rewrite the whole
 * file. Reads through GetMetadataBlock take the same mutex.
 */
package app.cache.storage

import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal const val METADATA_FILE_NAME = "StorageCacheMetadata"
internal const val TEMP_SUFFIX = ".temp"
private const val VERSION_1: Short = 1

internal class FileMetadataStore(
    private val directoryProvider: dagger.Lazy<File>,
    internal val dispatcher: CoroutineDispatcher
) {

    /**
     * Initializes once, on the first read of metadata, and loads the file only if it already
     * exists.
     */
    private val metadataDelegate = lazy {
        ConcurrentHashMap<String, Map<String, String>>().apply {
            if (metadataFile.exists()) {
                putAll(load())
            }
        }
    }

    internal val metadata: ConcurrentHashMap<String, Map<String, String>>
        get() = metadataDelegate.value

    internal val metadataFile: File
        get() = directoryProvider.get().resolve(METADATA_FILE_NAME)

    /**
     * Shared with GetMetadataBlock. The kotlinx Mutex is not reentrant, so code that holds it must
     * not call getMetadata, updateMetadata or removeMetadata.
     */
    internal val mutex = Mutex()

    /**
     * Reads the layout that save writes: a version short, which is ignored; an int count; then,
     * for each entry, a UTF key, an int size and that many UTF key/value pairs. For example, {"a":
     * {"x": "1"}} is read as 1, 1, "a", 1, "x", "1".
     */
    private fun load(): Map<String, Map<String, String>> {
        val map = HashMap<String, Map<String, String>>()

        DataInputStream(metadataFile.inputStream().buffered()).use {
            /*(version)*/it.readShort()
            val count = it.readInt()
            for (i in 0 until count) {
                val nestedMap = HashMap<String, String>()
                val key = it.readUTF()
                val nestedMapSize = it.readInt()
                for (index in 0 until nestedMapSize) {
                    nestedMap[it.readUTF()] = it.readUTF()
                }
                map[key] = nestedMap
            }
        }

        return map
    }

    /**
     * Writes the whole map to the ".temp" sibling file, then renames that file over metadataFile.
     * writeUTF accepts at most 65535 encoded bytes per string.
     */
    private fun save() {
        DataOutputStream(
            File(directoryProvider.get(), METADATA_FILE_NAME + TEMP_SUFFIX)
                .outputStream()
                .buffered()
        )
            .use {
                it.writeShort(VERSION_1.toInt())
                it.writeInt(metadata.size)
                metadata.forEach { (key, value) ->
                    it.writeUTF(key)
                    it.writeInt(value.size)
                    value.forEach { (key, value) ->
                        it.writeUTF(key)
                        it.writeUTF(value)
                    }
                }
            }

        if (!File(directoryProvider.get(), METADATA_FILE_NAME + TEMP_SUFFIX)
                .renameTo(metadataFile)
        ) {
            throw IOException("Renaming temp file failed")
        }
    }

    /**
     * A null map means remove the key. If the map is null and the key is absent, nothing is
     * written.
     */
    suspend fun updateMetadata(key: String, metadata: Map<String, String>?) {
        withContext(dispatcher) {
            mutex.withLock {
                if (metadata != null || this@FileMetadataStore.metadata.containsKey(key)) {
                    if (metadata != null) {
                        this@FileMetadataStore.metadata[key] = metadata
                    } else {
                        this@FileMetadataStore.metadata.remove(key)
                    }
                    save()
                }
            }
        }
    }

    /**
     * Takes the mutex on the caller's dispatcher, so a first access here loads the file on the
     * caller's thread.
     */
    suspend fun getMetadata(key: String): Map<String, String>? = GetMetadataBlock(this, key)()

    /**
     * Unlike updateMetadata with null, this always rewrites the file, even when the key is absent.
     */
    suspend fun removeMetadata(key: String) {
        withContext(dispatcher) {
            mutex.withLock {
                metadata.remove(key)
                save()
            }
        }
    }
}
