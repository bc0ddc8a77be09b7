package analytics.appsflyer

import com.appsflyer.AppsFlyerLib
import kotlinx.coroutines.CoroutineScope

/**
 * Starts the AppsFlyer SDK once compliance allows it, applying the tracking consent before the
 * start. Does nothing when the SDK is already up.
 */
internal class AppsFlyerInitCoroutine(
    private val tracker: AppsFlyerTracker
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (tracker.appsFlyerLib != null || !tracker.isInitializationAllowed()) return

        val appsFlyerLib = AppsFlyerLib.getInstance()
        appsFlyerLib.setDebugLog(tracker.loggingEnabled)
        appsFlyerLib.init(tracker.context.getString(R.string.felis_appsflyer_dev_key), tracker.conversionListener, tracker.context)
        tracker.appsFlyerLib = appsFlyerLib
        UpdateTrackingConsent(tracker).invoke(scope)
        appsFlyerLib.start(tracker.context)
    }
}
