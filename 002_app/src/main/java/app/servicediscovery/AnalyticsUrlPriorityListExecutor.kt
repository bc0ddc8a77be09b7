/*
 * Runs a block against a rotating list of hosts until one call succeeds, keeping the list position
 * across calls. Failed hosts are reported to the optional callback. Reaching the end of the list
 * on a failure ends the call with RetryException.
 */
package app.servicediscovery

import androidx.annotation.RestrictTo
import app.networking.RetryException
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import kotlin.coroutines.cancellation.CancellationException

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class AnalyticsUrlPriorityListExecutor(private val hostNames: List<String>) {

    /**
     * Kept between calls, so a later call starts after the host the previous call stopped at,
     * wrapping to the first host after the last.
     */
    private var index = 0

    suspend fun <T> tryWithFallback(
        connectivityObserver: ConnectivityObserver,
        onError: (suspend (hostName: String) -> Unit)?,
        block: suspend (hostname: String) -> T
    ) {
        // The check runs before any attempt, so while offline no host is reported and the index
        // does not move.
        if (!connectivityObserver.isNetworkAvailable()) {
            throw RetryException("Network is unavailable")
        }

        while (true) {
            val hostName = hostNames[index]
            val result = kotlin.runCatching { block(hostName) }
            val error = result.exceptionOrNull()
            // Cancellation is rethrown before the failure is reported, so a cancelled coroutine
            // neither counts as a host failure nor advances the index.
            if (error is CancellationException) throw error
            if (result.isFailure) onError?.invoke(hostName)
            // The end test is on list position, not attempt count: a call that starts on the last
            // host throws on its first failure.
            if (error != null && index >= hostNames.size - 1) {
                throw RetryException("Service discovery exhausted (${error.message})", error)
            }
            index = (index + 1) % hostNames.size
            if (result.isSuccess) break
        }
    }
}
