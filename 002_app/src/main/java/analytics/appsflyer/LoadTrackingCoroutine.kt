package analytics.appsflyer

import f.l.a.api.ComplianceListener
import kotlinx.coroutines.CoroutineScope

/**
 * Runs on the main thread: from now on a consent change starts the SDK if it may now start and
 * applies the new tracking consent.
 */
internal class LoadTrackingCoroutine(
    private val tracker: AppsFlyerTracker
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        tracker.compliance.registerCallback(object : ComplianceListener {
            override fun onConsentChanged() {
                tracker.initAppsFlyer()
                tracker.updateTracking()
            }
        })
    }
}
