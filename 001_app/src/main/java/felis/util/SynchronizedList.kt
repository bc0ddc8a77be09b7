/*
 * Helpers that lock on the list itself while finding, adding, removing or replacing, so calls made
 * through them on one list do not interleave.
 */
package felis.util

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
internal infix fun <T> List<T>.findSynchronized(predicate: (T) -> Boolean): T? {
    return synchronized(this) {
        find(predicate)
    }
}

internal fun <T> MutableList<T>.addSynchronized(element: T, distinct: Boolean = true) {
    return synchronized(this) {
        // With distinct true, the default, an element already present is skipped: adding 3 to [1,
        // 3] leaves the list unchanged.
        if (!distinct || !contains(element))
            add(element)
    }
}

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
internal fun <T> List<T>.forEachSynchronized(call: (T) -> Unit) {
    val list = synchronized(this) {
        // Copy the list to avoid ConcurrentModificationException
        ArrayList(this)
    }
    // The callback runs on a snapshot outside the lock, so it may modify the list, but it does not
    // see changes made meanwhile.
    list.forEach(call)
}

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
internal fun <T> MutableList<T>.removeSynchronized(element: T) {
    synchronized(this) {
        remove(element)
    }
}

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
internal infix fun <T> MutableList<T>.replaceSynchronized(items: List<T>) {
    synchronized(this) {
        clear()
        addAll(items)
    }
}
