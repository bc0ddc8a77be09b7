/*
 * Helpers that lock on the list instance itself. All code sharing a list must synchronize on that
 * same object for these locks to protect it.
 */
package app.signing

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
inline fun <T> List<T>.findSynchronized(predicate: (T) -> Boolean): T? {
    synchronized(this) {
        // The predicate runs while the lock is held. The first match is returned, or null when
        // nothing matches.
        for (element in this) if (predicate(element)) return element
        return null
    }
}

inline fun <T> MutableList<T>.addSynchronized(item: T, distinct: Boolean = true) {
    synchronized(this) {
        // When distinct is true, an item that is already present by equals is skipped.
        if (!distinct ||
            !contains(item)
        ) {
            add(item)
        }
    }
}

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
inline fun <T> List<T>.forEachSynchronized(call: (T) -> Unit) {
    // Iterates over a snapshot copied under the lock. The callback runs without the lock, and
    // changes made to the list during iteration are not seen.
    val list = synchronized(this) { ArrayList(this) }
    for (item in list) {
        call(item)
    }
}

/**
 * The same, for callers that pass the list first.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
@JvmName("forEachSynchronizedOf")
inline fun <T> forEachSynchronized(list: List<T>, call: (T) -> Unit) = list.forEachSynchronized(call)

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
inline fun <T> MutableList<T>.removeSynchronized(item: T) {
    synchronized(this) { remove(item) }
}

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
inline fun <T> MutableList<T>.replaceAllSynchronized(items: List<T>) {
    synchronized(this) {
        // Clear and add share one lock, so other synchronized readers never see the empty state in
        // between.
        clear()
        addAll(items)
    }
}
