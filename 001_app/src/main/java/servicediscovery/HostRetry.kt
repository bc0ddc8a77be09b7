package servicediscovery

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver

/**
 * Reports each failed attempt of a host retry loop against the host the cursor is on.
 */
internal fun (suspend (Int, String, Exception) -> Unit).serviceDiscoveryRetryErrorHandler(
    hostnameProvider: HostCursor,
): suspend (Int, Exception) -> Unit {
    val handler = RetryErrorHandler(this, hostnameProvider)
    return { attempt, error -> handler(attempt, error) }
}

/**
 * One attempt of a host retry loop: runs the request against the cursor's next host.
 */
internal fun <T> (suspend (String) -> T).tryHostLambda(
    cursor: HostCursor,
    observer: ConnectivityObserver,
): suspend () -> T {
    val lambda = TryHostLambda(cursor, observer, this)
    return { lambda.tryHost() }
}
