/*
 * Builds the analytics service that ProviderFactory makes from an app analytics sink and an
 * EventSender, then checks where each ad event ends up. The sender sends through the networking
 * object, which turns every fetch into a GET against the local StandInServer. The
 * AppContextService fake supplies the event URLs and the identity values that appear in the query.
 * The ConfigLoader fake reports that no config is loaded. Sends may finish after onEvent returns,
 * so the tests poll the server's received requests rather than checking immediately.
 */
package ad.provider

import ads.service.AnalyticsService
import ads.service.AppContextService
import app.ads.api.network.HttpMethod
import app.ads.type.AdEvent
import app.net.error.RequestException
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.api.o7.NetworkingService
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import navidad.event.ad.AdSelectionStartFailedEvent
import navidad.event.ad.AdShowEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer

/**
 * Every ad event goes to app analytics; the events the SDK tracks without a config go out
 * to the event-collection URLs, falling over to the next URL and remembering the one that worked.
 */
@RunWith(RobolectricTestRunner::class)
class AdEventReportingTest {

    private val server = StandInServer.start()
    private val base = "http://127.0.0.1:${StandInServer.PORT}"
    private val analytics = mutableListOf<AdEvent>()
    /**
     * getBaseUrls reads this field on every call, so a test sets it before sending any event.
     */
    private var eventUrls = listOf("$base/ads/events")

    @Before
    fun clear() = server.clear()

    /** The networking the app hands the SDK, as plain GETs; non-2xx answers throw. */
    private val networking = object : NetworkingService {
        override suspend fun fetch(
            method: HttpMethod, url: String, contentType: String?, headers: Map<String, String>,
            query: Map<String, String>, body: String?
        ): InputStream {
            // Only the values are URL-encoded, not the keys. "uid" to "uid-1" becomes uid=uid-1,
            // and a space in a value becomes a plus sign.
            val q = query.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
            // method, contentType, headers and body are ignored, so every request is a GET. The
            // question mark is appended even when the query is empty.
            val connection = URL("$url?$q").openConnection() as HttpURLConnection
            // A response code outside 200..299 throws RequestException, which is how the sender
            // sees a URL as failed.
            if (connection.responseCode !in 200..299) throw RequestException(connection.responseCode, url)
            return connection.inputStream
        }
    }

    private val app = object : AppContextService {
        override fun nextOfflineBanner() = null
        override fun getInstalledPackages() = emptyList<String>()
        override fun getUid() = "uid-1"
        override fun getComplianceCode(): String? = null
        override fun getAppId() = "com.example.game"
        // Only the key "aTUs" yields URLs; any other key gets an empty list.
        override fun getBaseUrls(baseUrl: String) = if (baseUrl == "aTUs") eventUrls else emptyList()
        override fun getConfigString() = "report-7"
        override fun getAppVersion() = "1.0"
        override fun getPlatform() = "android"
        override fun getCountryCode() = "CN"
        override fun isOnline() = true
        override fun isPaidUser() = false
        override fun isTablet() = false
    }

    /** The SDK's config loader before any ad config arrived. */
    private val noConfig = object : ConfigLoader {
        // Not ready, and every getter and loader returns null, so the SDK runs with no config at
        // all.
        override fun isReady() = false
        override fun getConfig(): InventoryConfig? = null
        override fun getConfigLegacy(): InventoryConfig? = null
        override suspend fun loadConfig(): InventoryConfig? = null
        override suspend fun fetchConfig(): InventoryConfig? = null
        override suspend fun parseConfig(inputStream: InputStream): InventoryConfig? = null
        override fun initialize(context: android.content.Context) {}
    }

    private fun filter(): AnalyticsService {
        // Under a SupervisorJob, a failing send does not cancel the scope or the sends after it.
        val sender = EventSender(networking, noConfig, app, CoroutineScope(Dispatchers.IO + SupervisorJob()))
        // Each call builds a fresh sender and service. Anything the sender remembers between sends
        // therefore lasts only within one filter() result, which is why the failover test reuses
        // one.
        return ProviderFactory({ AnalyticsService { analytics.add(it) } }, { sender }).get() as AnalyticsService
    }

    private fun awaitRequests(path: String, count: Int): List<StandInServer.Request> {
        // Checks every 50 ms for up to 10 seconds and returns whatever arrived, even if fewer than
        // count, so the caller's assert then fails on the real size.
        val until = System.currentTimeMillis() + 10_000
        while (server.received(path).size < count && System.currentTimeMillis() < until) Thread.sleep(50)
        return server.received(path)
    }

    @Test
    fun selectionFailureGoesToAnalyticsAndTheEventServer() {
        val event = AdSelectionStartFailedEvent(AdUnits.DEFAULT_INTERSTITIAL, 5L, "no-configuration")

        filter().onEvent(event)

        // The analytics sink received exactly this event object, and only once.
        assertEquals(listOf<AdEvent>(event), analytics)
        // single() throws if zero requests, or more than one, reached /ads/events.
        val query = awaitRequests("/ads/events", 1).single().query
        assertTrue(query, query.contains("eId=ad-selection-start-failed"))
        assertTrue(query, query.contains("aU=default-interstitial"))
        assertTrue(query, query.contains("aId=com.example.game"))
        assertTrue(query, query.contains("uid=uid-1"))
        assertTrue(query, query.contains("rI=report-7"))
        assertTrue(query, query.contains("p5=no-configuration"))
    }

    @Test
    fun untrackedEventStaysInAnalytics() {
        filter().onEvent(AdShowEvent(AdUnits.DEFAULT_BANNER))
        // A missing request can't be polled for, so the test waits a fixed 500 ms before checking.
        Thread.sleep(500)

        assertEquals(1, analytics.size)
        // received matches by prefix, so "/ads/" counts requests to any /ads/ path.
        assertEquals(0, server.received("/ads/").size)
    }

    @Test
    fun failingUrlIsRetriedThenTheNextOneIsUsedAndRemembered() {
        eventUrls = listOf("$base/ads/missing", "$base/ads/events")
        val reporting = filter()

        // The first event fails at /ads/missing twice and then reaches /ads/events. The second
        // event goes straight to the remembered URL, so /ads/missing ends at 2 requests, not 4.
        reporting.onEvent(AdSelectionStartFailedEvent(AdUnits.DEFAULT_BANNER, 1L, "first"))
        awaitRequests("/ads/events", 1)
        reporting.onEvent(AdSelectionStartFailedEvent(AdUnits.DEFAULT_BANNER, 1L, "second"))
        val sent = awaitRequests("/ads/events", 2)

        assertEquals(2, server.received("/ads/missing").size)
        assertEquals(2, sent.size)
        // The requests are read in arrival order, so index 1 is the second event.
        assertTrue(sent[1].query.contains("p5=second"))
    }
}
