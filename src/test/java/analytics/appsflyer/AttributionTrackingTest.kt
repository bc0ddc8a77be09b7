/*
 * Builds the analytics router and tracked analytics through the providers the app uses, adding a
 * recorder tracker that logs each event name it receives. One test loads the external trackers
 * with ServiceTrackersProvider, under a component whose compliance grants vendor consent and
 * refuses data sharing. It then tracks six rewarded views and checks the stored count, the count
 * event and the AppsFlyer settings. Two tests track an event before any tracker is registered and
 * expect it to arrive once trackers are set. The last test starts the app's own graph and expects
 * the AppsFlyer SDK object to stay null.
 */
package analytics.appsflyer

import analytics.tracker.sender.ManifestProviders
import analytics.event.types.NamedEvent
import analytics.event.types.RewardedVideoCountEvent
import analytics.event.types.RewardedVideoViewEvent
import analytics.tracker.counter.PrefsStorageFactory
import analytics.tracker.counter.VideoCounter
import analytics.tracker.sender.fake
import analytics.tracker.sender.value
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.analytics.AnalyticsImpl
import app.analytics.dispatch.AnalyticsRouter
import app.analytics.dispatch.AnalyticsRouterImplFactory
import app.analytics.dispatch.LegacyEventMapper
import app.analytics.dispatch.LegacyEventMapperFactory
import app.di.providers.MoshiProvider
import app.di.providers.ServiceTrackersProvider
import app.di.providers.TrackedAnalyticsProvider
import app.json.JsonSerializer
import app.json.MoshiJsonSerializer
import com.appsflyer.AppsFlyerProperties
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerId
import f.l.a.api.model.ComplianceCheckResult
import f.l.a.api.model.VendorInfo
import f.l.c.f.core.FelisComponent
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import app.model.NetworkComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Rewarded views are counted and go with the count events to the external trackers that
 * ServiceLoader finds (the AppsFlyer tracker, which the program's analytics load at process start);
 * the SDK starts only with the vendor's consent and
 * is anonymized unless its data sharing is allowed.
 */
@RunWith(RobolectricTestRunner::class)
class AttributionTrackingTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Names are appended from delivery threads and read from the test thread, so every access
     * locks on the list.
     */
    private val received = mutableListOf<String>()
    private val recorder = object : ExternalAnalyticsTracker {
        override val id = ExternalTrackerId.Firebase
        // The recorder's load does nothing; the tests depend only on what reaches trackEvent.
        override fun load(arg: Context) {}
        override fun trackEvent(event: NamedEvent) {
            synchronized(received) { received += event.name }
        }
    }

    /** Compliance that gives the vendor consent but not data sharing, with a sharing filter. */
    private val consenting: Compliance = fake(
        "getComplianceChecker" to value(fake<ComplianceChecker>(
            "checkVendorConsent" to value(ComplianceCheckResult(true)),
            "checkVendorDataSharing" to value(ComplianceCheckResult(false)),
            "getVendorInfo" to value(VendorInfo(mapOf("sharingFilter" to "partner_a, partner_b")))
        )),
        "registerCallback" to value(Unit)
    )

    /**
     * Supplies only the context, the compliance and the two scopes; every other member throws
     * "unused", so any test that reaches one fails.
     */
    private fun component(compliance: Compliance) = object : FelisComponent() {
        override val context get() = this@AttributionTrackingTest.context
        override val compliance get() = compliance
        override val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        override val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        override val platformInfo get() = error("unused")
        override val environmentInfo get() = error("unused")
        override val connectivityObserver get() = error("unused")
        override val analytics get() = error("unused")
        override val cache get() = error("unused")
        override val session get() = error("unused")
        override val config get() = error("unused")
        override val jsonParser get() = error("unused")
        override val ioDispatcher get() = error("unused")
        override val mainDispatcher get() = error("unused")
    }

    private fun router(): AnalyticsRouter {
        val serializer = Provider<JsonSerializer> { MoshiJsonSerializer(MoshiProvider.get()) }
        // The router's video counter keeps videoCount in these FelisCore preferences, which the
        // tests read back directly.
        val prefs = Provider { context.getSharedPreferences("FelisCore", Context.MODE_PRIVATE) }
        @Suppress("UNCHECKED_CAST")
        return AnalyticsRouterImplFactory(LegacyEventMapperFactory(serializer) as Provider<LegacyEventMapper>,
            { CoroutineScope(SupervisorJob() + Dispatchers.IO) }, PrefsStorageFactory(prefs) as Provider<VideoCounter>).get() as AnalyticsRouter
    }

    /**
     * TrackedAnalyticsProvider takes the router, a list left empty here, and the external
     * trackers. A router can be passed in so that a test can first use one that has already
     * received events.
     */
    private fun analytics(externals: ArrayList<ExternalAnalyticsTracker>, router: AnalyticsRouter = router()) =
        TrackedAnalyticsProvider({ router }, { emptyList() }, { externals }).get()

    /**
     * Polls up to 200 times at 25 ms, about five seconds, idling the main looper each round so
     * posted work runs. On timeout it returns quietly and leaves the failure to the following
     * assertion.
     */
    private fun waitUntil(condition: () -> Boolean) {
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(25)
        }
    }

    @Test
    fun rewardedViewsAreCountedAndTheConsentIsApplied() {
        // Installed before the trackers load, so the loaded trackers run under the consenting
        // compliance.
        FelisComponent.instance = component(consenting)
        val loaded = ServiceTrackersProvider { context }.get()
        // single() fails unless exactly one tracker is found, and the cast requires it to be the
        // AppsFlyer tracker.
        val appsFlyer = loaded.single() as AppsFlyerTracker
        val analytics = analytics(ArrayList(loaded + recorder))

        // Waits first for the SDK object and then for device tracking to be disabled, as refused
        // data sharing requires. The sharing filter "partner_a, partner_b" from vendor info comes
        // back split and trimmed into two names.
        waitUntil { appsFlyer.appsFlyerLib != null }
        waitUntil { AppsFlyerProperties.getInstance().getBoolean(AppsFlyerProperties.DEVICE_TRACKING_DISABLED, false) }
        assertTrue(AppsFlyerProperties.getInstance().getBoolean(AppsFlyerProperties.DEVICE_TRACKING_DISABLED, false))
        assertEquals(listOf("partner_a", "partner_b"), appsFlyer.getSharingFilter().toList())

        // One view at a time, as they come in play.
        for (views in 1..6) {
            analytics.trackExternalEvent(RewardedVideoViewEvent())
            // videoCount must equal the loop index exactly, so a view that is lost or counted
            // twice stalls the wait and then fails the final check.
            waitUntil { context.getSharedPreferences("FelisCore", Context.MODE_PRIVATE).getInt("videoCount", 0) == views }
        }
        // Seven names are expected: six views plus one count event.
        waitUntil { synchronized(received) { received.size >= 7 } }

        // Only the count event's name is compared, so the value 5 passed here plays no part in the
        // check.
        val countEvent = RewardedVideoCountEvent(5).name
        // the router delivers on a pool, so the sixth view and the count event may arrive in either order
        assertEquals((List(6) { "rewarded_video_view" } + countEvent).sorted(), synchronized(received) { received.sorted() })
        assertEquals(6, context.getSharedPreferences("FelisCore", Context.MODE_PRIVATE).getInt("videoCount", 0))
    }

    @Test
    fun anExternalEventTrackedBeforeTheTrackersAreSetReachesThem() {
        val router = router()

        // at startup, before the core graph hands the router its trackers
        router.trackExternalEvent(RewardedVideoViewEvent())
        // The pause lets the router take the event while it has no trackers. Wrapping this router
        // with analytics() then gives it the recorder, which must still receive that earlier
        // event.
        Thread.sleep(100)
        analytics(arrayListOf(recorder), router)
        waitUntil { synchronized(received) { received.isNotEmpty() } }

        assertEquals(listOf("rewarded_video_view"), synchronized(received) { received.toList() })
    }

    @Test
    fun aNamedEventLoggedBeforeTheRegistryHasItsTrackersReachesThem() {
        val prefs = Provider { context.getSharedPreferences("FelisCore", Context.MODE_PRIVATE) }
        // The mapper's lazy dependency throws if it is ever resolved, so the event must reach the
        // recorder without it.
        val registry = AnalyticsImpl(app.analytics.LegacyEventMapper(dagger.Lazy { error("unused") }),
            CoroutineScope(SupervisorJob() + Dispatchers.IO), PrefsStorageFactory(prefs).get() as VideoCounter)

        registry.logEvent(RewardedVideoViewEvent())
        Thread.sleep(100)
        // The trackers are registered only after the event; the first list is empty and the
        // recorder is in the second.
        registry.registerTrackers(emptyList(), listOf(recorder))
        waitUntil { synchronized(received) { received.isNotEmpty() } }

        assertEquals(listOf("rewarded_video_view"), synchronized(received) { received.toList() })
    }

    @Test
    fun theProgramsAnalyticsLoadTheTrackerAndWithoutConsentTheSdkIsNotStarted() {
        // The process start: the manifest's core graph provider, whose compliance has no consent yet.
        ManifestProviders.start("coreinitprovider")
        // Takes the router held by the started graph and reads its externalTrackerList field by
        // reflection to reach the tracker that graph loaded.
        val router = NetworkComponent.instance.analytics
        val externals = router.javaClass.getDeclaredField("externalTrackerList").apply { isAccessible = true }.get(router) as List<*>
        val appsFlyer = externals.single() as AppsFlyerTracker

        // Leaves time for startup work on other threads and then runs the main looper, so a null
        // SDK object means the start was withheld rather than still pending.
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertNull(appsFlyer.appsFlyerLib)
    }
}
