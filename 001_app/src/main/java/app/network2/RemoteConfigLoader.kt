/*
 * Posts the remote config request through service discovery with retry and backoff, and returns
 * the hostname that answered together with the raw response body. fetchRemoteConfig builds a
 * per-host request lambda, wraps it with tryHostLambda over a discovery cursor, and hands it to
 * retryWithBackoff together with a RetryErrorHandler bound to the same cursor. Dependencies are
 * dagger.Lazy, so the API, discovery store, query params, body provider and analytics are obtained
 * only when a request runs.
 */
package app.network2

import app.analytics.dispatch.EventSink
import app.remoteconfig.events.DownloadErrorDetailsEvent as RequestDownloadErrorDetailsEvent
import app.remoteconfig.events.DownloadErrorEvent as RequestDownloadErrorEvent
import app.remoteconfig.events.RequestStartEvent
import app.remote.config.model.ConfigEvents
import app.remote.config.model.ConfigRoot
import app.json.Retry as RetryUtils
import servicediscovery.DiscoveryStore
import servicediscovery.serviceDiscoveryRetryErrorHandler
import servicediscovery.tryHostLambda
import app.platform.info.AppSettings
import felis.logging.LoggerHolder
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import okhttp3.ResponseBody
import org.slf4j.MarkerFactory

class RemoteConfigLoader internal constructor(
    private val api: dagger.Lazy<TalkingFriendsApi>,
    private val serviceDiscovery: dagger.Lazy<DiscoveryStore>,
    private val connectivityObserver: ConnectivityObserver,
    private val configQueryParams: dagger.Lazy<RemoteConfigQueryParams>,
    private val postBody: dagger.Lazy<PostBodyProvider>,
    private val analytics: dagger.Lazy<EventSink>,
    private val environmentInfo: AppSettings,
) {

    suspend fun fetchRemoteConfig(
        requestData: ConfigRoot?,
        timeStamp: Long,
        refreshReason: ConfigEvents?,
    ): Pair<String, ResponseBody> {
        // Query params and the post body are built inside the lambda, so each host attempt
        // collects them anew rather than reusing the first attempt's values.
        val tryHostFactory: suspend (String) -> Pair<String, ResponseBody> = { hostname ->
            val params = configQueryParams.get().getQueryParams(timeStamp, refreshReason)
            val body = postBody.get().getPostBody()

            LoggerHolder.getLogger().debug(
                MarkerFactory.getMarker("RemoteConfig"),
                "Start loading remote config from '$hostname' with refreshReason: '${refreshReason ?: "none"}'..."
            )
            if (analytics.get().isGroupEnabled("remote-config") == true) {
                // The start event is sent only when the remote-config group check returns true; a
                // null result counts as disabled.
                analytics.get().trackEvent(
                    RequestStartEvent(
                        libraryVersion = environmentInfo.getLibraryVersion(),
                        baseUrl = hostname,
                        elapsedTime = requestData?.timeStamp,
                    )
                )
            }
            val responseBody = api.get().postTalkingFriendsData(hostname, params, body)
            LoggerHolder.getLogger().debug(MarkerFactory.getMarker("RemoteConfig"), "Remote config loaded successfully")

            hostname to responseBody
        }
        // The service URLs from requestData, possibly null, seed the cursor. The same cursor
        // object is both the block's host source and the retry handler's hostname provider, so
        // they share its position.
        val cursor = serviceDiscovery.get().createCursor(requestData?.serviceUrls)
        cursor.index = -1
        return RetryUtils.retryWithBackoff(
            onRetry = RetryErrorHandler(
                requestData = requestData,
            ).serviceDiscoveryRetryErrorHandler(
                hostnameProvider = cursor,
            ),
            block = tryHostFactory.tryHostLambda(
                cursor,
                connectivityObserver,
            ),
        )
    }

    /**
     * Called with the attempt number, the failing hostname and the exception; it logs every
     * failure but reports analytics only while the device is connected.
     */
    inner class RetryErrorHandler(private val requestData: ConfigRoot?) : suspend (Int, String, Exception) -> Unit {

        override suspend fun invoke(attempt: Int, hostname: String, e: Exception) {
            LoggerHolder.getLogger().warn(
                MarkerFactory.getMarker("RemoteConfig"),
                "Remote config load failed (attempt: #$attempt, hostnameProvider: '$hostname')",
                e
            )
            if (connectivityObserver.isConnected) {
                analytics.get().run {
                    // The download error event is tracked on every failure while connected,
                    // whereas the details event also needs the remote-config-error group to be
                    // enabled, with null treated as off.
                    trackEvent(
                        RequestDownloadErrorEvent(
                            libraryVersion = environmentInfo.getLibraryVersion(),
                            baseUrl = hostname,
                            exception = e,
                            elapsedTime = requestData?.timeStamp,
                        )
                    )
                    if (isGroupEnabled("remote-config-error") == true) {
                        trackEvent(
                            RequestDownloadErrorDetailsEvent(
                                libraryVersion = environmentInfo.getLibraryVersion(),
                                baseUrl = hostname,
                                exception = e,
                            )
                        )
                    }
                }
            }
        }
    }
}
