/*
 * Makes one attempt against the cursor's next host and reports success back to the cursor. Other
 * failures propagate unchanged while the cursor has positions left, and become RetryException once
 * it has none.
 */
package app.servicediscovery

import app.networking.RetryException
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver

internal suspend inline fun <T> backoffRetryCoroutine(
    cursor: HostnameCursor,
    connectivityObserver: ConnectivityObserver,
    block: suspend (hostname: String) -> T
): T {
    val hostname = cursor.next()
    return try {
        if (!connectivityObserver.isNetworkAvailable()) throw RetryException("Network is unavailable")
        block(hostname).also { cursor.success() }
    } catch (e: RetryException) {
        // RetryException, including the offline one, passes through unwrapped; the cursor has
        // already advanced even when offline.
        throw e
    } catch (e: Exception) {
        if (cursor.hasNext()) {
            throw e
        } else {
            throw RetryException("Service discovery exhausted (${e.message})", e)
        }
    }
}
