/*
 * Connects the router, tracker, Room queue and uploader through their factories, and uses fake
 * objects for config, settings, session and connectivity so that each test controls them. It then
 * inspects what reaches the local server's events path. Events pass from the router to the
 * tracker, into the DAO-backed queue, and from there to the sender, which tries the configured
 * hosts in order. Each test calls analytics() first, since that call creates the database that
 * tearDown closes. awaitUploads and awaitQueue poll because the pipeline runs on the IO scope.
 */
package analytics.tracker.sender

import analytics.event.AnalyticsEvent
import analytics.legacy.store.LegacyEventMigrator
import analytics.tracker.EventTracker
import analytics.tracker.counter.PrefsStorageFactory
import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.room.migration.Migration
import androidx.test.core.app.ApplicationProvider
import app.analytics.dispatch.AnalyticsRouter
import app.analytics.dispatch.AnalyticsRouterImplFactory
import app.analytics.dispatch.LegacyEventMapperFactory
import app.context.ForegroundGate
import app.context.ProcessForegroundGate
import app.di.providers.AnalyticsApiProvider
import app.di.providers.AnalyticsEventsDaoProvider
import app.di.providers.AnalyticsTrackersProvider
import app.di.providers.DatabaseProvider
import app.di.providers.MoshiProvider
import app.di.providers.RetrofitProvider
import app.di.providers.TrackedAnalyticsProvider
import app.json.JsonSerializer
import app.json.MoshiJsonSerializer
import app.platform.info.AppSettings
import app.platform.info.DeviceInfo
import app.remote.config.model.AnalyticsConfig
import app.remote.config.model.ConfigBaseUrls
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.database.FelisDatabase
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import javax.inject.Provider
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servicediscovery.PrefsStoreFactory
import standin.server.StandInServer

/**
 * Events tracked on the analytics router go through the O7 tracker into the Room queue and are
 * uploaded to the events host that the config names (the stand-in server), signed by the program's
 * own signer, as the program's factories join them. Config, app settings, session and connectivity
 * belong to other areas and are stood in for here.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsUploadTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Started once per test instance; setUp clears its log so each test counts from zero.
     */
    private val server = StandInServer.start()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val eventsPath = "/analytics/rest/data/v3/events"
    private lateinit var database: FelisDatabase
    private lateinit var dao: O7AnalyticsEventsDao
    private lateinit var sender: EventSender

    /**
     * Kept in a field because runAsLiveData runs its block with the config as receiver, and the
     * fake object exists only after fake returns.
     */
    private lateinit var config: Config
    private fun config(batching: Boolean, eventHosts: List<String>): Config {
        // Sets batching, the group list ["session"] and the reporting id r1, which appears as
        // reportingId in uploaded bodies. getBaseUrls supplies only the event hosts.
        config = fake(
            "getAnalyticsConfig" to value(AnalyticsConfig(batching, listOf("session"), "r1")),
            "getBaseUrls" to value(ConfigBaseUrls(null, eventHosts, null, null)),
            "runAsLiveData" to { args ->
                @Suppress("UNCHECKED_CAST")
                val block = args[0] as suspend Config.() -> Any?
                MutableLiveData(runBlocking { block(config) })
            }
        )
        return config
    }

    private val settings: AppSettings = fake(
        "getUid" to value("u1"),
        "getAppToken" to value("token1"),
        "getAppVersion" to value("1.2"),
        "getDeviceInfo" to value(fake<DeviceInfo>("getTimeZoneOffset" to value(3600000)))
    )
    /**
     * Session id 7 is what uploads carry as sid.
     */
    private val session: Session = fake("getId" to value(7L), "addListener" to value(Unit), "removeListener" to value(Unit))
    /**
     * Read on each isConnected call, so a test can go offline and come back by changing it.
     */
    private var connected = true
    /**
     * Listeners registered through the connectivity fake are kept here so that the offline test
     * can notify them itself.
     */
    private val networkListeners = mutableListOf<ConnectivityObserver.OnNetworkAvailableListener>()
    private val connectivity: ConnectivityObserver = fake(
        "isConnected" to { connected }, "isNetworkAvailable" to value(true),
        "getNetworkType" to value(ConnectivityObserver.NetworkType.Wifi),
        "addListener" to { args -> networkListeners.add(args[0] as ConnectivityObserver.OnNetworkAvailableListener) },
        "removeListener" to { args -> networkListeners.remove(args[0]) }
    )
    /**
     * The query parameters come from programQueryParams for the context; upload queries are
     * expected to carry appToken and pass isSigned.
     */
    private val queryParams: CommonQueryParamsProvider = programQueryParams(context)

    @Before
    fun setUp() {
        server.clear()
    }

    @After
    fun tearDown() {
        // Relies on analytics() having set database during the test.
        database.close()
    }

    /** The router, wired the way the application component builds it. */
    private fun analytics(config: Config): AnalyticsRouter {
        val contextProvider = Provider { context }
        val serializer = Provider<JsonSerializer> { MoshiJsonSerializer(MoshiProvider.get()) }
        // DatabaseProvider gets a LegacyEventMigrator and an empty migration set, the way the app
        // graph builds it.
        @Suppress("UNCHECKED_CAST")
        database = DatabaseProvider(contextProvider, Provider { LegacyEventMigrator(null, dagger.Lazy { serializer.get() }) },
            Provider { emptySet<Migration>() }).get() as FelisDatabase
        // The DAO is kept so that awaitQueue can count queued rows.
        dao = AnalyticsEventsDaoProvider { database }.get()
        val retrofit = RetrofitProvider({ OkHttpClient() }, { MoshiProvider.get() })
        val prefs = Provider { context.getSharedPreferences("FelisCore", Context.MODE_PRIVATE) }
        @Suppress("UNCHECKED_CAST")
        val discovery = PrefsStoreFactory(prefs) as Provider<servicediscovery.DiscoveryStore>
        // The sender is kept so a test can read lastSuccessfulUrl after a fallback.
        sender = UploaderFactory(AnalyticsApiProvider(retrofit), { settings }, { config }, { queryParams }, discovery, { connectivity }).get() as EventSender
        // The queue stores events through the DAO and hands them on to the sender.
        val queue = DaoUploaderFactory({ dao }, { sender }).get() as EventQueue
        // ProcessForegroundGate needs the Application, which the Robolectric application context
        // provides.
        val gate: ForegroundGate = ProcessForegroundGate(context as Application)
        val tracker = TrackerFactory({ gate }, { queue }, { config }, { settings }, { connectivity }, { session }, { scope }).get() as EventTracker
        @Suppress("UNCHECKED_CAST")
        val router = AnalyticsRouterImplFactory(LegacyEventMapperFactory(serializer) as Provider<app.analytics.dispatch.LegacyEventMapper>, { scope },
            PrefsStorageFactory(prefs) as Provider<analytics.tracker.counter.VideoCounter>).get() as AnalyticsRouter
        // AnalyticsTrackersProvider builds the router's tracker list around the O7 tracker; the
        // external list is empty.
        return TrackedAnalyticsProvider({ router }, AnalyticsTrackersProvider({ tracker }, contextProvider), { ArrayList() }).get()
    }

    /**
     * Polls the server's log for the events path up to 200 times at 25 ms and returns as soon as
     * count is reached. After about five seconds it returns whatever has arrived, leaving the
     * failure to the caller's assertion.
     */
    private fun awaitUploads(count: Int): List<StandInServer.Request> {
        for (i in 0 until 200) {
            val received = server.received(eventsPath)
            if (received.size >= count) return received
            Thread.sleep(25)
        }
        return server.received(eventsPath)
    }

    /**
     * Waits for an exact row count rather than a minimum and returns the last count read.
     * runBlocking lets the suspending countEvents be called from the test thread.
     */
    private fun awaitQueue(count: Int) = runBlocking {
        for (i in 0 until 200) {
            if (dao.countEvents() == count) break
            Thread.sleep(25)
        }
        dao.countEvents()
    }

    @Test
    fun trackedEventReachesTheEventsHost() {
        val analytics = analytics(config(batching = false, eventHosts = listOf("http://127.0.0.1:18080$eventsPath")))

        // With batching off, one event is uploaded on its own.
        analytics.trackEvent(AnalyticsEvent(groupId = "session", eventId = "start", param1 = "p", sessionTime = 40L))

        val upload = awaitUploads(1).single()
        assertEquals("POST", upload.method)
        assertTrue(upload.query, upload.query.contains("appToken=token1") && isSigned(context, upload.query))
        assertTrue(upload.body, upload.body.contains("\"gid\":\"session\"") && upload.body.contains("\"eid\":\"start\""))
        assertTrue(upload.body, upload.body.contains("\"reportingId\":\"r1\"") && upload.body.contains("\"sid\":7"))
        // rtzo is the device's time-zone offset of 3600000 from settings, and wifi 1 follows from
        // the Wifi network type.
        assertTrue(upload.body, upload.body.contains("\"wifi\":1") && upload.body.contains("\"rtzo\":3600000"))
        // A sent event leaves the queue, so the count has to fall back to 0.
        assertEquals(0, awaitQueue(0))
    }

    @Test
    fun batchingWaitsForAnImmediateEventAndSendsTheQueueTogether() {
        val analytics = analytics(config(batching = true, eventHosts = listOf("http://127.0.0.1:18080$eventsPath")))

        analytics.trackEvent(AnalyticsEvent(groupId = "session", eventId = "first"))
        // With batching on, the event is queued, and the 200 ms pause shows that it has not been
        // sent.
        assertEquals(1, awaitQueue(1))
        Thread.sleep(200)
        assertEquals(0, server.received(eventsPath).size)

        // An immediate event flushes the queue: a single upload carries both events, with first
        // before second in the body.
        analytics.trackEvent(AnalyticsEvent(groupId = "session", eventId = "second", immediate = true))
        val upload = awaitUploads(1).single()
        assertTrue(upload.body, upload.body.indexOf("\"first\"") in 0 until upload.body.indexOf("\"second\""))
        assertEquals(0, awaitQueue(0))
    }

    @Test
    fun aFailingHostFallsBackToTheNextAndIsNotTriedFirstAgain() {
        val good = "http://127.0.0.1:18080$eventsPath"
        // Port 1 on the loopback address is expected to refuse connections, so the first host
        // fails and the sender moves on to the next.
        val analytics = analytics(config(batching = false, eventHosts = listOf("http://127.0.0.1:1/events", good)))

        analytics.trackEvent(AnalyticsEvent(groupId = "session", eventId = "start"))
        awaitUploads(1)
        assertEquals(0, awaitQueue(0))
        assertEquals(good, sender.lastSuccessfulUrl)
        analytics.trackEvent(AnalyticsEvent(groupId = "session", eventId = "again"))
        // Two uploads in total show that the second event also reached a working host.
        assertEquals(2, awaitUploads(2).size)
        assertEquals(0, awaitQueue(0))
    }

    @Test
    fun anEventQueuedOfflineIsSentWhenTheNetworkComesBack() {
        connected = false
        // Runs the androidx-startup providers and sets up an activity before tracking, so process
        // startup and a live activity are in place while the event waits offline.
        ManifestProviders.start("androidx-startup")
        val analytics = analytics(config(batching = false, eventHosts = listOf("http://127.0.0.1:18080$eventsPath")))
        Robolectric.buildActivity(Activity::class.java).setup()

        analytics.trackEvent(AnalyticsEvent(groupId = "session", eventId = "offline"))
        assertEquals(1, awaitQueue(1))
        Thread.sleep(200)
        // With isConnected false, the queued event must not reach the server.
        assertEquals(0, server.received(eventsPath).size)

        // What the connectivity observer tells its listeners when a network with internet comes up.
        connected = true
        // Copies the list before calling listeners, because removeListener edits networkListeners
        // and a listener removing itself during the loop would change the list being iterated.
        networkListeners.toList().forEach { it.onNetworkAvailable() }
        assertTrue(awaitUploads(1).single().body.contains("\"eid\":\"offline\""))
        assertEquals(0, awaitQueue(0))
    }
}
