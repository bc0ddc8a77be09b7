/*
 * Forwards error codes to the optional handler along with the cursor's current host.
 */
package servicediscovery

internal class RetryErrorHandler(
    private val handler: (suspend (code: Int, host: String, error: Exception) -> Unit)?,
    private val cursor: HostCursor,
) {
    suspend operator fun invoke(code: Int, error: Exception) {
        handler?.invoke(code, cursor.current(), error)
    }
}
