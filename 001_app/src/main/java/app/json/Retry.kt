/*
 * Runs a suspending block until it returns, retrying after failures with a delay that starts at
 * initDelay and doubles up to maxDelay. A RetryException from the block, or an exception flagged
 * by isClientError, stops retrying at once. onRetry sees each failure with its zero-based attempt
 * index, and running out of attempts throws RetryException.
 */
package app.json

import androidx.annotation.RestrictTo
import app.util.isClientError
import app.util2.DelayUtil
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
object Retry {

    suspend fun <T> retryWithBackoff(
        initDelay: Long = 1000,
        maxDelay: Long = 2 * 60 * 1000,
        maxAttempts: Int = Int.MAX_VALUE,
        onRetry: (suspend (Int, Exception) -> Unit)? = null,
        block: suspend () -> T
    ): T = coroutineScope {

        check(initDelay > 0 && initDelay <= maxDelay) { "Invalid initDelay" }
        var currentDelay = initDelay
        repeat(maxAttempts) {
            if (!isActive) throw CancellationException()
            try {
                return@coroutineScope block()
            } catch (e: RetryException) {
                onRetry?.invoke(it, e)
                throw e
            } catch (e: Exception) {
                onRetry?.invoke(it, e)
                if (e.isClientError()) {
                    throw RetryException("Bad request", e)
                }
                DelayUtil.delay(currentDelay)
                // With the defaults, the waits are 1000, 2000, 4000, 8000, 16000, 32000 and 64000
                // ms; the next doubling, 128000, is capped to 120000 and stays there.
                currentDelay = (currentDelay * 2).coerceAtLeast(1).coerceAtMost(maxDelay)
            }
        }
        throw RetryException("All retries has failed after $maxAttempts attempts")
    }
}
