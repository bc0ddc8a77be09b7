/*
 * Sends a heartbeat request each time the session or the compliance state changes. Each trigger
 * cancels any attempt still running and launches a new coroutine. That coroutine retries with
 * backoff, waits for connectivity, then gathers the reporting id, the advertising id and the
 * signature parameters and posts them through the lazily created API. Each failed attempt is
 * logged, and a final failure is caught instead of being thrown.
 */
package app.heartbeat

import android.content.Context
import app.environment.notificationaction.ComplianceNotifier
import felis.logging.LoggerHolder
import app.networking.RetryUtils
import app.signature.HeartbeatSignatureType
import app.utils.getAdvertisingId
import app.utils.toStringValues
import app.utils.whenConnected
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import dagger.Lazy

internal class HeartbeatTrigger(
    private val api: Lazy<HeartbeatApi>,
    private val config: Config,
    private val context: Context,
    private val compliance: Compliance,
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
    private val connectivityObserver: ConnectivityObserver,
    private val scope: Lazy<CoroutineScope>
) : Session.Listener, ComplianceNotifier.Listener {

    /**
     * Holds the latest attempt so the next trigger can cancel it; it is reset to null when that
     * attempt finishes without being cancelled.
     */
    private var heartbeatJob: Job? = null

    override fun onSessionEvent() {
        triggerEvent()
    }

    override fun onComplianceChanged() {
        triggerEvent()
    }

    private fun triggerEvent() {
        // Cancelling first means several triggers in quick succession collapse into one request in
        // flight.
        heartbeatJob?.cancel()
        heartbeatJob = scope.get().launch {
            LoggerHolder.getLogger().debug("Triggering heartbeat API call...")

            runCatching {
                RetryUtils.retryWithBackoff(
                    onError = { errorCount, error ->
                        onError(
                            errorCount,
                            error
                        )
                    }) {
                    connectivityObserver.whenConnected {
                        // When the config is null, rId is null and Retrofit leaves that query
                        // parameter out.
                        val reportingId = config.get()?.reportingId
                        val adId = getAdvertisingId(compliance.consentManager, context, compliance.complianceChecker)
                        val signatureParams =
                            commonQueryParamsProvider.generateSignatureParams(
                                HeartbeatSignatureType
                            )

                        // The signature parameters are converted to strings because the QueryMap
                        // expects string values.
                        api.get().sendHeartbeat(reportingId, adId, signatureParams.toStringValues())
                    }
                }

            }.onSuccess {
                LoggerHolder.getLogger().debug("Heartbeat API call success")
            }

            // A cancelled job skips this step, because heartbeatJob may already point to a newer
            // job that must stay tracked.
            if (isActive) {
                heartbeatJob = null
            }
        }
    }

    /**
     * errorCount comes from the retry helper and numbers each failed attempt in the log.
     */
    private fun onError(errorCount: Int, error: Exception) {
        LoggerHolder.getLogger().error("Heartbeat API call attempt #$errorCount failed", error)
    }
}
