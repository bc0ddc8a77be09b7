/*
 * Sends a list of O7 analytics events through a service-discovery executor, starting with the host
 * that last succeeded. Each sendEvents call builds an executor from the config's features and
 * points its index at lastSuccessfulUrl. It then hands tryWithFallback a block that posts the
 * events with the app token and the common query params for EventSignatureType. The success
 * callback, onSendSuccess, stores the host that worked for the next call.
 */
package analytics.tracker.sender

import androidx.annotation.VisibleForTesting
import app.environment.AppInfo
import app.servicediscovery.ServiceDiscovery
import app.signature.EventSignatureType
import app.utils.toStringValues
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsApi
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import dagger.Lazy

class O7AnalyticsEventSender(
    private val api: Lazy<O7AnalyticsApi>,
    private val environmentInfo: Lazy<AppInfo>,
    private val config: Lazy<Config>,
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
    private val serviceDiscovery: Lazy<ServiceDiscovery>,
    private val connectivityObserver: ConnectivityObserver
) {

    @VisibleForTesting
    internal var lastSuccessfulUrl: String? = null

    internal fun onSendSuccess(hostNameProvider: String) {
        lastSuccessfulUrl = hostNameProvider
    }

    suspend fun sendEvents(events: List<O7AnalyticsEvent>) {
        // Set once a send has completed, passed along with every later attempt
        var sent = false
        serviceDiscovery.get()
            .createExecutor(config.get().getFeatures())
            .apply {
                // indexOf gives -1 when no host has succeeded yet (lastSuccessfulUrl is null) or
                // when the stored host is not in hostNames, so the executor then starts at the
                // first host.
                val position = hostNames.indexOf(lastSuccessfulUrl)
                index = if (position < 0) 0 else position
            }
            .tryWithFallback(
                connectivityObserver,
                ::onSendSuccess,
                { url ->
                    api.get().sendEvents(
                        url = url,
                        appToken = environmentInfo.get().appToken,
                        skipHeader = sent,
                        commonQueryParamsProvider.getCommonParams(EventSignatureType)
                            .toStringValues(),
                        events = events
                    )
                    // Reached only when the API call returns without throwing.
                    sent = true
                }
            )
    }
}
