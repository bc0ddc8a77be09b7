/*
 * Makes one attempt per tryHost call on the cursor's next host and records a success on the
 * cursor.
 */
package servicediscovery

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import app.json.RetryException

internal class TryHostLambda<T>(
    private val cursor: HostCursor,
    private val observer: ConnectivityObserver,
    private val action: suspend (String) -> T,
) {
    suspend fun tryHost(): T {
        val host = cursor.next()

        try {
            if (!observer.isNetworkAvailable) {
                throw RetryException("Network is unavailable")
            }
            val result = action(host)
            cursor.success()
            return result
        } catch (e: RetryException) {
            throw e
        } catch (e: Exception) {
            // Plain errors pass through while attempts remain. After the last attempt, with the
            // cursor holding each host twice, they become RetryException.
            if (cursor.hasNext()) {
                throw e
            }
            throw RetryException("Service discovery exhausted (${e.message})", e)
        }
    }
}
