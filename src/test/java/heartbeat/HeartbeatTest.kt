/*
 * Builds the heartbeat manager through its providers with fakes for config, compliance,
 * connectivity, session and uid, and checks the POST requests that reach StandInServer. The fakes
 * capture the listeners the manager registers, so tests fire session, uid and network-available
 * events by hand. An OkHttp interceptor rewrites every request's scheme, host and port to the
 * local server. A polling helper waits for requests, since they arrive on a coroutine scope
 * running on Dispatchers.IO.
 */
package heartbeat

import advertising.id.AdvertisingIdInfo
import analytics.tracker.sender.fake
import analytics.tracker.sender.isSigned
import analytics.tracker.sender.programQueryParams
import analytics.tracker.sender.value
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.di.providers.HeartbeatApiProvider
import app.di.providers.HeartbeatManagerProvider
import app.di.providers.MoshiProvider
import app.di.providers.RetrofitProvider
import app.remote.config.model.AnalyticsConfig
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import f.l.a.api.model.ComplianceCheckResult
import f.l.a.api.model.SubjectDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer
import uid.retrieval.UidProvider

/**
 * The heartbeat as the application component builds it: session and uid changes post the heartbeat
 * to the backend (the stand-in server), signed by the program's own signer. Config, compliance,
 * session, uid and connectivity belong to other areas and are stood in for here; the client's host
 * rewrite stands in for the service-discovery interceptor.
 */
@RunWith(RobolectricTestRunner::class)
class HeartbeatTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = StandInServer.start()
    /**
     * Heartbeat path; the polling helper and every count read only requests received on it.
     */
    private val path = "/rest/data/v3/heartbeat-event"

    /**
     * Filled by the manager's addListener calls during setUp; single() in the tests also checks
     * that exactly one was registered.
     */
    private val sessionListeners = mutableListOf<Session.Listener>()
    private val uidListeners = mutableListOf<UidProvider.UidListener>()
    private val networkListeners = mutableListOf<ConnectivityObserver.OnNetworkAvailableListener>()
    /**
     * Read by the isConnected fake from the manager's IO threads, so it is volatile to make the
     * test thread's writes visible there.
     */
    @Volatile private var connected = true

    /**
     * The third AnalyticsConfig argument is the value that later appears as rId=r1 in the query.
     */
    private val config: Config = fake("getAnalyticsConfig" to value(AnalyticsConfig(false, emptyList(), "r1")))
    /**
     * The consent fakes return advertising id ad-1 and a passing system consent check; the test
     * only asserts that some non-empty adId is sent.
     */
    private val compliance: Compliance = fake(
        "getConsentManager" to value(fake<SubjectDataSource>("fetchSubjectData" to value(AdvertisingIdInfo("ad-1", false)))),
        "getComplianceChecker" to value(fake<ComplianceChecker>("checkSystemConsent" to value(ComplianceCheckResult(true))))
    )
    private val queryParams: CommonQueryParamsProvider = programQueryParams(context)
    /**
     * Adds and removes lock the listener list because the manager may call them from other threads
     * while the test copies it.
     */
    private val connectivity: ConnectivityObserver = fake(
        "isConnected" to { connected },
        "addListener" to { args -> synchronized(networkListeners) { networkListeners += args[0] as ConnectivityObserver.OnNetworkAvailableListener } },
        "removeListener" to { args -> synchronized(networkListeners) { networkListeners -= args[0] as ConnectivityObserver.OnNetworkAvailableListener } }
    )
    private val session: Session = fake("addListener" to { args -> sessionListeners += args[0] as Session.Listener })
    private val uid: UidProvider = fake("addListener" to { args -> uidListeners += args[0] as UidProvider.UidListener })

    @Before
    fun setUp() {
        // The server may hold requests from earlier tests; clearing it makes every count start at
        // zero.
        server.clear()
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val url = chain.request().url.newBuilder().scheme("http").host("127.0.0.1").port(18080).build()
            chain.proceed(chain.request().newBuilder().url(url).build())
        }.build()
        val retrofit = RetrofitProvider({ client }, { MoshiProvider.get() })
        // get() builds the manager, which registers its session, uid and network listeners into
        // the lists above; each test relies on this having run.
        HeartbeatManagerProvider(HeartbeatApiProvider(retrofit), { config }, { context }, { compliance }, { queryParams },
            { connectivity }, { CoroutineScope(SupervisorJob() + Dispatchers.IO) }, { session }, { uid }).get()
    }

    /**
     * Polls up to 200 times at 25 ms, about 5 seconds, stopping early once count requests have
     * arrived, and returns whatever arrived even if fewer.
     */
    private fun awaitRequests(count: Int): List<StandInServer.Request> {
        for (i in 0 until 200) {
            if (server.received(path).size >= count) break
            Thread.sleep(25)
        }
        return server.received(path)
    }

    @Test
    fun aSessionChangePostsTheHeartbeat() {
        sessionListeners.single().onChanged()

        val request = awaitRequests(1).single()
        assertEquals("POST", request.method)
        // The rId comes from the fake config, and the query must pass the signature check for
        // uid-1.
        assertTrue(request.query, request.query.contains("rId=r1") && isSigned(context, request.query, "uid-1"))
        // The pattern needs adId with a non-empty value at the start of the query or right after
        // an ampersand, so a longer key ending in adId does not match.
        assertTrue(request.query, Regex("(^|&)adId=[^&]+").containsMatchIn(request.query))
    }

    @Test
    fun offlineChangesWaitForTheNetworkAndOnlyTheLatestIsSent() {
        // While offline, both the session change and the uid change are held, and after 300 ms
        // nothing has been posted.
        connected = false
        sessionListeners.single().onChanged()
        uidListeners.single().onUidChanged()
        Thread.sleep(300)
        assertEquals(0, server.received(path).size)

        connected = true
        // Copying the list under the lock lets the callbacks run without holding it, so a listener
        // that removes itself during the call cannot break the iteration.
        synchronized(networkListeners) { networkListeners.toList() }.forEach { it.onNetworkAvailable() }

        awaitRequests(1)
        // The extra wait gives a second request time to arrive; a count of one shows the two held
        // changes produced a single post.
        Thread.sleep(300)
        assertEquals(1, server.received(path).size)
    }
}
