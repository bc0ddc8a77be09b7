package analytics.appsflyer

import felis.logging.LoggerHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import org.slf4j.MarkerFactory

class UpdateTrackingConsent(
    private val service: AppsFlyerTracker,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val trackingEnable = service.isTrackingAllowed()
        val filteredPartners = service.getSharingFilter()

        // Consent and filter are read before taking the lock. The SDK is touched only under
        // service.trackingMutex, and is skipped while appsFlyerLib is null.
        service.trackingMutex.withLock {
            service.appsFlyerLib?.let { appsFlyerLib ->
                LoggerHolder.logger().debug(MarkerFactory.getMarker("Analytics"), "AppsFlyer update tracking - enable: $trackingEnable - sharingFilter: [${filteredPartners.joinToString()}]")
                appsFlyerLib.anonymizeUser(!trackingEnable)
                appsFlyerLib.setSharingFilterForPartners(*filteredPartners)
            }
        }
    }
}
