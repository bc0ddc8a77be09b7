/*
 * Sends one request across event hosts in order, advancing past each failure until a host
 * succeeds. The index lives on the instance and stays at the winning host, so later calls start
 * there. A success may be reported to the optional callback, and a failure on the last host
 * becomes RetryException.
 */
package servicediscovery

import androidx.annotation.RestrictTo
import androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP
import app.json.RetryException
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import kotlin.coroutines.cancellation.CancellationException

@RestrictTo(LIBRARY_GROUP)
internal class HostDiscovery(val hostNames: List<String>) {
    var index = 0

    suspend inline fun <T> discover(
        connectivityObserver: ConnectivityObserver,
        noinline witch: (suspend (String) -> Unit)?,
        crossinline block: suspend (String) -> T,
    ) {
        if (!connectivityObserver.isNetworkAvailable) {
            throw RetryException("Network is unavailable")
        }
        while (true) {
            val host = hostNames[index]
            val result = runCatching { block(host) }
            // A cancelled send stops here instead of moving on to the next host.
            (result.exceptionOrNull() as? CancellationException)?.let { throw it }
            if (result.isSuccess && witch != null) {
                witch(host)
            }
            // With three hosts, a failure at index 2 ends the loop here instead of reading past
            // the list.
            if (result.isFailure && index >= hostNames.size - 1) {
                result.exceptionOrNull()?.let { ex ->
                    throw RetryException("Service discovery exhausted (${ex.message})", ex)
                }
            }
            if (result.isSuccess) break
            index++
        }
    }
}
