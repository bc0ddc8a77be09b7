/*
 * Delivers events to the analytics endpoint through host discovery, preferring the host that last
 * succeeded. Each call builds a discovery from the configured base URLs and starts it at the
 * remembered host. discover then runs the API block with a URL, and its success callback stores
 * that URL for the next call.
 */
package analytics.tracker.sender

import androidx.annotation.VisibleForTesting
import app.platform.info.AppSettings
import app.signature.SignatureType.EventSignatureType as EventLegacySignatureMagic
import app.util.toStringMap
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsApi
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import servicediscovery.DiscoveryStore

/** Sends events to the Analytics endpoint */
internal class EventSender(
    private val api: dagger.Lazy<O7AnalyticsApi>,
    private val environmentInfo: dagger.Lazy<AppSettings>,
    private val config: dagger.Lazy<Config>,
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
    private val serviceDiscovery: dagger.Lazy<DiscoveryStore>,
    private val connectivityObserver: ConnectivityObserver
) {
    /**
     * Host of the last successful send; set to null by EventQueueImpl.resetLastSuccessfulUrl.
     */
    @VisibleForTesting
    internal var lastSuccessfulUrl: String? = null

    suspend fun sendEvents(events: List<O7AnalyticsEvent>) {
        var sentFlag = false
        val discoveryStore = serviceDiscovery.get()
        val profile = config.get().getBaseUrls()
        val discovery = discoveryStore.createDiscovery(profile)

        // indexOf gives -1 when the value is null or not among the hosts, so the next line falls
        // back to the first host.
        discovery.index = discovery.hostNames.indexOf(lastSuccessfulUrl)
        if (discovery.index < 0) discovery.index = 0

        discovery.discover(
            connectivityObserver,
            { lastSuccessfulUrl = it })
        { url ->
            api.get().sendEvents(
                url,
                environmentInfo.get().getAppToken(),
                sentFlag,
                commonQueryParamsProvider.getCommonParams(EventLegacySignatureMagic).toStringMap(),
                events
            )
            // Set only after the API call returns without throwing, so any later run of this block
            // within the same call passes true.
            sentFlag = true
        }

    }
}
