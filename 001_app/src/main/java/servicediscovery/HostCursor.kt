package servicediscovery

import androidx.annotation.RestrictTo
import androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP

@RestrictTo(LIBRARY_GROUP)
internal class HostCursor(
    private val hosts: List<String>,
    private val onSuccess: (String) -> Unit,
) {
    // Every host is tried twice, so the index runs over twice the list size.
    var index = -1
    /**
     * Before any next(), -1 / 2 truncates to 0, giving the first host.
     */
    fun current() = hosts[index / 2]

    fun hasNext() = index + 1 < hosts.size * 2

    /**
     * Hosts [a, b] give a, a, b, b.
     */
    fun next(): String {
        index++
        return hosts[index / 2]
    }

    fun success() = onSuccess(hosts[index / 2])

}
