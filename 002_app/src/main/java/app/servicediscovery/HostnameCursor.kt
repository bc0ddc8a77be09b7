package app.servicediscovery

import androidx.annotation.RestrictTo

//this class is not thread safe
// Each host name is tried twice before moving on to the next one.
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class HostnameCursor(
    private val hostNames: List<String>,
    private val onSuccess: (String) -> Unit
) {
    /**
     * Two slots per host: index 0 and 1 map to host 0, and 2 and 3 map to host 1.
     */
    private var index: Int = -1
    fun current(): String = hostNames[index / 2]
    fun next(): String = hostNames[++index / 2]
    /**
     * With 2 hosts, false once index reaches 3.
     */
    fun hasNext(): Boolean = index + 1 < hostNames.size * 2
    fun success() = onSuccess.invoke(hostNames[index / 2])
}
