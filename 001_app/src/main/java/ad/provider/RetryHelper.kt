/*
 * Runs a suspending action in a bounded retry loop that also waits for an AppContextService to
 * become available. Each pass either sleeps because the client is unavailable, returns the
 * action's result, or reports the failure through onRetry and sleeps. Every pass counts toward
 * maxAttempts.
 */
package ad.provider

import ads.service.AppContextService
import app.net.error.RequestException
import app.util2.DelayUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive

object RetryHelper {
    // Runs the action until it succeeds, waiting timeoutMillis between attempts.
    // A RequestException whose code is not in statusCodes stops the retries.
    suspend fun <T> retry(
        statusCodes: Set<Int>,
        timeoutMillis: Long = 60_000L,
        client: AppContextService,
        onRetry: (suspend (Int, Int, Exception) -> Unit)? = null,
        maxAttempts: Int = 45,
        action: suspend () -> T
    ): T = coroutineScope {

        // Zero or negative limits are rejected with IllegalStateException before any work is done.
        if (maxAttempts <= 0 || timeoutMillis <= 0L) {
            throw IllegalStateException()
        }

        var currentAttempt = 0
        while (currentAttempt < maxAttempts) {
            if (!isActive) {
                throw CancellationException()
            }
            // Unavailable passes use up attempts. With the defaults, 45 such passes of 60 seconds
            // end in MAX_RETRIES after about 45 minutes without the action ever running.
            if (!client.isAvailable()) {
                // Not available yet: wait and count this as an attempt.
                DelayUtil.delayMillis(timeoutMillis)
                currentAttempt++
                continue
            }

            try {
                return@coroutineScope action()
            } catch (e: RequestException) {
                // onRetry receives the zero-based attempt index and the backend code. It runs
                // before the code is checked, so it also sees the failure that ends the loop.
                onRetry?.invoke(currentAttempt, e.errorCode, e)
                if (e.errorCode !in statusCodes) {
                    throw RetryExhaustedException(
                        "Backend returned status code ${e.errorCode}",
                        RetryErrorCodes.ERROR_STATUS_CODE,
                        e
                    )
                }
            } catch (e: Exception) {
                // Any other Exception is reported with code 0 and is always retried.
                onRetry?.invoke(currentAttempt, 0, e)
            }

            // This wait also happens after the last failed attempt, before MAX_RETRIES is thrown.
            DelayUtil.delayMillis(timeoutMillis)
            currentAttempt++
        }
        throw RetryExhaustedException(
            "All retries has failed after $maxAttempts attempts",
            RetryErrorCodes.MAX_RETRIES
        )
    }
}
