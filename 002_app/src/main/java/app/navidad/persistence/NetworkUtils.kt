/*
 * Wraps a suspending network call in a bounded retry loop. Each pass first checks cancellation and
 * connectivity, then runs the block. An AdsNetworkException whose code is in the retry set, or any
 * other Exception, leads to a wait and another pass. Any other AdsNetworkException code ends the
 * loop at once, and using up all passes raises a RealtimeEventException of type MAX_RETRIES.
 */
package app.navidad.persistence

import ads.service.AppContextService
import app.ads.api.network.AdsNetworkException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal object NetworkUtils {
    /**
     * Runs [block] up to [maxRetries] times while the network is available, waiting [delayMillis]
     * between attempts. Status codes outside [retryStatusCodes] fail immediately.
     */
    suspend fun <T> retry(
        retryStatusCodes: Set<Int>,
        delayMillis: Long = 600 * 100,
        connectivity: AppContextService,
        onRetry: (suspend (Int, Int, Exception) -> Unit)? = null,
        maxRetries: Int = 45,
        block: suspend () -> T
    ): T = coroutineScope {
        // With the defaults this allows 45 passes 60000 ms apart, which is up to about 45 minutes
        // of waiting.
        if (maxRetries <= 0 || delayMillis <= 0) {
            throw IllegalStateException()
        }

        for (i in 0 until maxRetries) {
            if (!isActive) {
                throw CancellationException()
            }

            // An offline pass still uses one of the maxRetries attempts, so a device that stays
            // offline ends in MAX_RETRIES without block ever running.
            if (!connectivity.isNetworkAvailable()) {
                delay(delayMillis)
                continue
            }

            try {
                return@coroutineScope block()
            } catch (e: AdsNetworkException) {
                // The callback receives the zero-based attempt index and runs before the code is
                // checked, so it also fires for codes that then fail at once.
                onRetry?.invoke(i, e.errorCode, e)
                when (e.errorCode) {
                    in retryStatusCodes -> {
                        delay(delayMillis)
                    }

                    else -> {
                        throw RealtimeEventException(
                            message = "Backend returned status code ${e.errorCode}",
                            type = RealtimeFailureType.ERROR_STATUS_CODE,
                            cause = e
                        )
                    }
                }
            } catch (e: Exception) {
                // Failures that are not AdsNetworkException report 0 as their code.
                onRetry?.invoke(i, 0, e)
                delay(delayMillis)
            }
        }

        throw RealtimeEventException(
            message = "All retries has failed after $maxRetries attempts",
            type = RealtimeFailureType.MAX_RETRIES,
        )
    }
}
