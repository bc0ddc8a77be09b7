/*
 * Orders files by ascending last-modified time, so older files sort first.
 */
package app.cache.storage

import java.io.File

internal class LastModifiedComparator : Comparator<File> {
    override fun compare(o1: File, o2: File) = compareValues(o1.lastModified(), o2.lastModified())
}
