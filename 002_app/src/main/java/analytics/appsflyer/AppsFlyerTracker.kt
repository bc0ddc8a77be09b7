/*
 * Forwards analytics events to the AppsFlyer SDK once load has wired the tracker to shared
 * component state. load copies the context, compliance and two coroutine scopes from
 * FelisComponent.instance and reads the logging flag. It then launches an init coroutine on the IO
 * scope and a tracking-load coroutine on the main scope. Those coroutines, and
 * UpdateTrackingCoroutine (started after each conversion callback), use the compliance checks here
 * to decide whether the SDK may start and whether tracking is allowed. Events are sent one at a
 * time under trackingMutex; while appsFlyerLib is null they are only written to the debug log.
 */
package analytics.appsflyer

import android.content.Context
import analytics.appsflyer.UpdateTrackingConsent as UpdateTrackingCoroutine
import analytics.event.types.NamedEvent
import analytics.event.types.PurchaseEvent
import f.l.c.f.core.FelisComponent
import felis.logging.LoggerHolder
import f.l.a.api.ComplianceListener
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.slf4j.MarkerFactory

class AppsFlyerTracker : ExternalAnalyticsTracker {

    override val id = ExternalTrackerId.AppsFlyer

    /**
     * These lateinit fields throw UninitializedPropertyAccessException if read before load assigns
     * them, so every other member needs load to have run first.
     */
    internal lateinit var context: Context
    internal lateinit var compliance: Compliance
    internal lateinit var scope: CoroutineScope
    internal lateinit var mainScope: CoroutineScope

    internal var appsFlyerLib: AppsFlyerLib? = null
    internal var loggingEnabled = false

    /**
     * Lazy, so it reads context on first access; touching it before load throws.
     */
    internal val isHdsApp by lazy { context.packageName.contains("com.hyperdotstudios") }
    /**
     * Serializes trackEvent coroutines so each event's rewrite and send finish before the next one
     * starts.
     */
    internal val trackingMutex = Mutex()

    override fun load(context: Context) {
        val instance = FelisComponent.instance
        // checkNotNull throws IllegalStateException when the component lacks a value, so load
        // fails at once instead of leaving a field unset.
        this.context = checkNotNull(instance.context)
        this.compliance = checkNotNull(instance.compliance)
        this.scope = checkNotNull(instance.ioScope)
        this.mainScope = checkNotNull(instance.mainScope)
        // The load parameter is used only for this resource lookup; the stored context comes from
        // the component.
        loggingEnabled = context.resources.getBoolean(R.bool.felis_third_party_analytics_logging)

        // The two coroutines run on different scopes, so nothing here orders init against the
        // tracking load.
        scope.launch(block = AppsFlyerInitCoroutine(this))
        mainScope.launch(block = LoadTrackingCoroutine(this))
    }

    /**
     * Relaunches the same init coroutine that load starts, on the IO scope.
     */
    internal fun initAppsFlyer() {
        scope.launch(block = AppsFlyerInitCoroutine(this))
    }

    internal fun updateTracking() {
        scope.launch(block = UpdateTrackingCoroutine(this))
    }

    /**
     * Starting the SDK needs the vendor's consent; tracking needs its data sharing to be allowed.
     */
    internal suspend fun isInitializationAllowed(): Boolean {
        // Unwraps the checker's result through value.
        return compliance.getComplianceChecker().checkVendorConsent(id.name).value
    }

    internal suspend fun isTrackingAllowed(): Boolean {
        return compliance.getComplianceChecker().checkVendorDataSharing(id.name).value
    }

    // comma separated list from the vendor's compliance settings
    internal fun getSharingFilter(): Array<String> {
        // A missing sharingFilter entry yields an empty array; "a, b" yields ["a", "b"], and
        // "a,,b" keeps an empty middle entry.
        val sharingFilter = compliance.getComplianceChecker().getVendorInfo(ExternalTrackerId.AppsFlyer.name).infoMap["sharingFilter"]
            ?: return emptyArray()
        return sharingFilter.split(",").map { it.trim() }.toTypedArray()
    }

    override fun trackEvent(externalAnalyticsEvent: NamedEvent) {
        scope.launch {
            trackingMutex.withLock {
                // The purchase event is rewritten in place, so the caller's object ends up with
                // the name af_purchase and the new params map.
                if (externalAnalyticsEvent is PurchaseEvent) {
                    externalAnalyticsEvent.name = "af_purchase"
                    externalAnalyticsEvent.params = mapOf(
                        "af_content_id" to externalAnalyticsEvent.productId,
                        "af_revenue" to externalAnalyticsEvent.price,
                        "af_currency" to externalAnalyticsEvent.currency
                    )
                }

                // When appsFlyerLib is null the send is skipped, but the debug line below is still
                // written.
                appsFlyerLib?.logEvent(context, externalAnalyticsEvent.name, externalAnalyticsEvent.params)
                LoggerHolder.logger.debug(MarkerFactory.getMarker(LogTag), "AppsFlyer logged event: ${externalAnalyticsEvent.name} ${externalAnalyticsEvent.params}")
            }
        }
    }

    /**
     * Both conversion outcomes trigger a tracking update; the two attribution callbacks only log.
     */
    internal val conversionListener = object : AppsFlyerConversionListener {
        override fun onConversionDataSuccess(conversionData: Map<String, Any?>) {
            LoggerHolder.logger.debug(MarkerFactory.getMarker(LogTag), "AppsFlyer onConversionDataSuccess: $conversionData")
            LoggerHolder.logger.debug(MarkerFactory.getMarker(LogTag), "AppsFlyer update after conversion")
            updateTracking()
        }

        override fun onConversionDataFail(errorMessage: String) {
            LoggerHolder.logger.debug(MarkerFactory.getMarker(LogTag), "AppsFlyer onConversionDataFail: $errorMessage")
            LoggerHolder.logger.debug(MarkerFactory.getMarker(LogTag), "AppsFlyer update after conversion")
            updateTracking()
        }

        override fun onAppOpenAttribution(attributionData: MutableMap<String, String>) {
            LoggerHolder.logger.debug(MarkerFactory.getMarker(LogTag), "AppsFlyer onAppOpenAttribution: $attributionData")
        }

        override fun onAttributionFailure(errorMessage: String) {
            LoggerHolder.logger.debug(MarkerFactory.getMarker(LogTag), "AppsFlyer onAttributionFailure: $errorMessage")
        }
    }

    /**
     * A compliance listener that ignores every consent change.
     */
    internal val emptyCallback = object : ComplianceListener {
        override fun onConsentChanged() {
            //do nothing
        }
    }

    companion object {
        private const val LogTag = "Analytics"
    }
}
