/*
 * Sends a heartbeat request each time the session or the uid changes. Each trigger cancels the
 * previous heartbeat coroutine and launches a new one in the lazily obtained scope. That coroutine
 * waits for connectivity, gathers the ids and signature parameters, and calls the API. It retries
 * with backoff and logs each failed attempt. The job field is shared by all triggers and tracks
 * the latest coroutine.
 */
package heartbeat

import android.content.Context
import app.json.Retry as RetryHelper
import app.signature.SignatureType
import app.util.awaitConnectionAndRun
import app.util.getAdvertisingId
import app.util.toStringMap
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import felis.logging.LoggerHolder.logger
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import uid.retrieval.UidProvider.UidListener

class HeartbeatManager(
    private val api: Lazy<HeartbeatApi>,
    private val config: Config,
    private val context: Context,
    private val compliance: Compliance,
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
    private val connectivityObserver: ConnectivityObserver,
    private val scope: Lazy<CoroutineScope>
) : Session.Listener, UidListener {

    /**
     * Latest heartbeat coroutine; the coroutine sets it back to null when it finishes without
     * being cancelled.
     */
    private var job: Job? = null

    override fun onChanged() {
        restartHeartbeat()
    }

    override fun onUidChanged() {
        restartHeartbeat()
    }

    /**
     * Passed as the onRetry hook, so a failed attempt is logged with its number.
     */
    private fun onError(attempt: Int, e: Exception) {
        logger().warn("Heartbeat API call attempt #$attempt failed", e)
    }

    private fun restartHeartbeat() {
        // A newer trigger supersedes an older heartbeat that may still be waiting for connectivity
        // or retrying.
        job?.cancel()
        job = scope.get().launch {
            logger().debug("Triggering heartbeat API call...")

            // Catches the final failure, so the coroutine still reaches the job reset below.
            runCatching {
                RetryHelper.retryWithBackoff(
                    onRetry = ::onError,
                    block = {
                        connectivityObserver.awaitConnectionAndRun {
                            // Gathered only after connectivity is available.
                            val reportingId = config.getAnalyticsConfig()?.reportingId
                            val advertisingId = compliance.getConsentManager()?.getAdvertisingId(
                                context,
                                compliance.getComplianceChecker()
                            )
                            val signatureParams = commonQueryParamsProvider
                                .generateSignatureParams(SignatureType.HeartbeatSignatureType)
                                .toStringMap()
                            api.get().sendHeartbeat(reportingId, advertisingId, signatureParams)
                        }
                    }
                )
            }.onSuccess {
                logger().debug("Heartbeat API call success")
            }

            // A cancelled coroutine skips this, so it cannot clear a job reference already stored
            // by a newer restart.
            if (isActive) {
                job = null
            }
        }
    }
}
