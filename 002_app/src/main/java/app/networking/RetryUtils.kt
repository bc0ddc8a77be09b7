/*
 * Runs a suspending block until it returns, waiting between failures with a delay that doubles up
 * to a cap. A RetryException from the block ends retrying at once, and so does a failure that
 * AppUtils.isClientError accepts. Running out of attempts also ends in a RetryException.
 */
package app.networking

import androidx.annotation.RestrictTo
import app.utils.AppUtils
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
object RetryUtils {

    @Throws(RetryException::class)
    suspend fun <T> retryWithBackoff(
        initDelay: Long = 1000L,
        maxDelay: Long = 120_000L,
        maxAttempts: Int = Int.MAX_VALUE, // Retry infinitely by default
        onRetryCallback: (suspend (Int, Exception) -> Unit)? = null,
        block: suspend () -> T
    ): T = coroutineScope {
        check(initDelay > 0 && initDelay <= maxDelay) { "Invalid initDelay" }
        var currentDelay = initDelay
        // With maxAttempts zero or negative the loop never runs, and RetryException is thrown
        // straight away.
        for (attempt in 0 until maxAttempts) {
            // Check if coroutine is still active
            if (!isActive) {
                throw CancellationException()
            }
            try {
                return@coroutineScope block()
            } catch (e: RetryException) {
                onRetryCallback?.invoke(attempt, e)
                throw e
            } catch (e: Exception) {
                onRetryCallback?.invoke(attempt, e)
                if (AppUtils.isClientError(e)) {
                    throw RetryException("Bad request", e)
                }
                delay(currentDelay)
                // Doubling can overflow to a negative Long, hence coerceAtLeast before the cap.
                // With the defaults, the waits go 1000, 2000 and so on up to 64000, then 120000
                // for each later wait.
                currentDelay = (currentDelay * 2).coerceAtLeast(1).coerceAtMost(maxDelay)
            }
        }
        throw RetryException("All retries has failed after $maxAttempts attempts")
    }
}
