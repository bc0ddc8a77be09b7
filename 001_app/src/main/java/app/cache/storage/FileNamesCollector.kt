/*
 * Collects cache file names, oldest last-modified first, and skips the metadata file and any
 * ".temp" files. Each name that is kept also adds its file's length to the cache's totalSize. That
 * total is only added to here and never reset, so a second call counts every file again. If
 * listFiles returns null, the result is an empty set.
 */
package app.cache.storage

import java.io.File

internal class FileNamesCollector(
    private val cache: DiskStorageCache
) : () -> LinkedHashSet<String> {

    override fun invoke(): LinkedHashSet<String> {
        val fileNames: LinkedHashSet<String> = LinkedHashSet()
        val files = cache.dir.get().listFiles() ?: return fileNames

        if (files.size > 1) {
            files.sortWith(LastModifiedComparator())
        }

        files.forEach {
            when (it.name) {
                METADATA_FILE_NAME -> {}
                else -> {
                    with(cache) {
                        if (!it.name.endsWith(TEMP_SUFFIX)) {
                            totalSize += it.length()
                            fileNames.add(it.name)
                        }
                    }
                }
            }
        }

        return fileNames
    }
}
