/*
 * Downloads the remote config, trying hostnames from service discovery with backoff until one
 * answers. downloadConfig builds a hostname cursor from the config root's service URLs. Each
 * attempt then regenerates query parameters and the POST body, logs and optionally tracks the
 * request start, and calls the API. Failed attempts go to an error handler that always logs a
 * warning and sends analytics events only while connected. Dependencies are dagger Lazy, so each
 * is created on its first get inside a download.
 */
package app.remoteconfig

import app.analytics.Analytics
import app.environment.AppInfo
import felis.logging.LoggerHolder
import app.remoteconfig.events.DownloadErrorDetailsEvent
import app.remoteconfig.events.DownloadErrorEvent
import app.remoteconfig.events.RequestStartEvent
import app.remoteconfig.model.ConfigRoot
import app.remoteconfig.model.RefreshReason
import app.servicediscovery.ServiceDiscovery
import app.servicediscovery.retryWithBackoff
import com.ixtenix.felis.core.config.dto.PostBodyData
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import dagger.Lazy
import okhttp3.ResponseBody
import org.slf4j.MarkerFactory

private const val TAG = "RemoteConfig"

class RemoteConfigNetwork(
    private val api: Lazy<ConfigApi>,
    private val serviceDiscovery: Lazy<ServiceDiscovery>,
    private val connectivityObserver: ConnectivityObserver,
    private val configQueryParams: Lazy<RemoteConfigQueryParams>,
    private val postBody: Lazy<PostBodyBuilder>,
    private val analytics: Lazy<Analytics>,
    private val environmentInfo: AppInfo
) {
    /**
     * Returns the base URL that served the config together with the raw response body. With a null
     * configRoot, no service URLs or timestamp are passed on.
     */
    suspend fun downloadConfig(
        configRoot: ConfigRoot?,
        loadUptime: Long,
        refreshReason: RefreshReason?
    ): Pair<String, ResponseBody> {
        val hostnameProvider =
            serviceDiscovery.get().createCursor(configRoot?.serviceUrls)
        // Receives the attempt number, hostname and exception for each failed attempt. Offline
        // failures are only logged, so no error events are sent without connectivity.
        val hostnameErrorHandler: suspend (Int, String, Exception) -> Unit = { attempt, hostname, exception ->
            LoggerHolder.logger.warn(
                MarkerFactory.getMarker(TAG),
                "Remote config load failed (attempt: #$attempt, hostnameProvider: '$hostname')",
                exception
            )
            if (connectivityObserver.isConnected()) {
                val tracker = analytics.get()
                tracker.logEvent(
                    DownloadErrorEvent(
                        environmentInfo.getLibraryVersion(),
                        hostname,
                        exception,
                        configRoot?.timeStamp
                    )
                )
                // The details event is extra, sent only when the remote-config-error group is
                // enabled. A null group flag counts as disabled.
                if (tracker.getGroupEnabled("remote-config-error") == true) {
                    tracker.logEvent(
                        DownloadErrorDetailsEvent(
                            environmentInfo.getLibraryVersion(),
                            hostname,
                            exception
                        )
                    )
                }
            }
        }

        // Each attempt gets the next base URL from the hostname provider and rebuilds the request
        return hostnameProvider.retryWithBackoff(connectivityObserver, hostnameErrorHandler) { baseUrl ->
            val queryParams: Map<String, String> =
                configQueryParams.get().generateParams(loadUptime, refreshReason)
            // Params and body are built inside each attempt, so consent, push and network state
            // are read again for every hostname tried.
            val postBodyData: PostBodyData = postBody.get().generateBody()
            LoggerHolder.logger.debug(
                MarkerFactory.getMarker(TAG),
                "Start loading remote config from '$baseUrl' with refreshReason: '${refreshReason ?: "none"}'..."
            )
            // A null result from getGroupEnabled counts as disabled, so no start event is sent.
            if (analytics.get().getGroupEnabled("remote-config") == true) {
                analytics.get().logEvent(
                    RequestStartEvent(
                        environmentInfo.getLibraryVersion(),
                        baseUrl,
                        configRoot?.timeStamp
                    )
                )
            }
            val response = api.get().downloadConfig(baseUrl, queryParams, postBodyData)

            LoggerHolder.logger.debug(MarkerFactory.getMarker(TAG), "Remote config loaded successfully")

            // Returning baseUrl lets the caller know which host served the config.
            Pair(baseUrl, response)
        }
    }
}
