/*
 * Forwards a failed attempt to the optional callback, naming the host the cursor currently points
 * at, which is the one its last next() returned.
 */
package app.servicediscovery

internal suspend inline fun onErrorCoroutine(
    retryCount: Int,
    exception: Exception,
    cursor: HostnameCursor,
    noinline onError: (suspend (retryCount: Int, hostname: String, error: Exception) -> Unit)?
) {
    onError?.invoke(retryCount, cursor.current(), exception)
}
