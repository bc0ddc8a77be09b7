/*
 * Drives the observer built by ConnectivityChangeObserverFactory by feeding it fetch states by
 * hand. The tests then check which URLs it requests from StandInServer and which events reach the
 * sink. The `observer` helper wires fakes for the config (the test URL list and an analytics
 * config naming group "connectivity"), for network availability and for the event sink, together
 * with a real Retrofit-based REST API. Requests run on Dispatchers.IO, so the tests poll the
 * server and the event list. The last test calls NetworkChecker's disconnect callback against
 * Robolectric's ConnectivityManager with a DialogHolder as the monitor.
 */
package app.connectivity.test

import analytics.event.AnalyticsEvent
import analytics.tracker.sender.fake
import analytics.tracker.sender.value
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import androidx.test.core.app.ApplicationProvider
import app.analytics.dispatch.EventSink
import app.di.providers.MoshiProvider
import app.di.providers.RetrofitProvider
import app.di.providers.ServiceDiscoveryApiProvider
import app.json.JsonSerializer
import app.json.MoshiJsonSerializerFactory
import app.netcheck.DefaultListener
import app.netcheck.DialogHolder
import app.netcheck.NetworkChecker
import app.remote.config.model.AnalyticsConfig
import app.remote.config.model.ConnectivityTest
import app.remote.config.model.FetchState
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.server.StandInServer

/**
 * Connectivity: on an idle config state the connectivity test requests each URL of the
 * config's test list from the (stand-in) server, skipping bad URLs and stopping when the network is
 * gone; the lost-connection watcher shows its dialog when the device stays offline.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectivityTestingTest {
    /**
     * Started as each test instance is created; `base` addresses it on the loopback interface.
     */
    private val server = StandInServer.start()
    private val base = "http://127.0.0.1:${StandInServer.PORT}"
    /**
     * Filled from IO threads through the sink, so every read and write takes the list's lock.
     */
    private val events = mutableListOf<AnalyticsEvent>()

    private fun observer(urls: List<String>, online: () -> Boolean): Observer<FetchState> {
        val config: Config = fake("getConnectivityTest" to value(ConnectivityTest(urls)),
            "getAnalyticsConfig" to value(AnalyticsConfig(false, listOf("connectivity"), "r1")))
        // Asked on each call, so a test can decide whether the network is up.
        val connectivity: ConnectivityObserver = fake("isNetworkAvailable" to { online() })
        // Records the first argument of each `trackEvent` call.
        val sink: EventSink = fake("trackEvent" to { args -> synchronized(events) { events += args[0] as AnalyticsEvent } })
        val restApi = ServiceDiscoveryApiProvider(RetrofitProvider({ OkHttpClient() }, { MoshiProvider.get() }))
        @Suppress("UNCHECKED_CAST")
        return ConnectivityChangeObserverFactory({ config }, { sink }, { MoshiJsonSerializerFactory { MoshiProvider.get() }.get() as JsonSerializer },
            { connectivity }, restApi, { CoroutineScope(Dispatchers.IO) }).get() as Observer<FetchState>
    }

    /**
     * Polls up to 200 times at 25 ms, about 5 seconds, and returns whatever has arrived even if
     * fewer than `count` requests came.
     */
    private fun awaitRequests(prefix: String, count: Int): List<StandInServer.Request> {
        for (i in 0 until 200) {
            if (server.received(prefix).size >= count) break
            Thread.sleep(25)
        }
        return server.received(prefix)
    }

    @Test
    fun anIdleConfigTestsEachUrlAndReportsIt() {
        server.clear()
        // The invalid entry in the middle is skipped and the two real URLs are still requested, in
        // list order.
        observer(listOf("$base/conntest/a", "not a url", "$base/conntest/b"), { true }).onChanged(FetchState.Idle)

        val paths = awaitRequests("/conntest/", 2).map { it.path }
        assertEquals(listOf("/conntest/a", "/conntest/b"), paths)
        for (i in 0 until 200) {
            if (synchronized(events) { events.size } >= 2) break
            Thread.sleep(25)
        }
        val sent = synchronized(events) { events.toList() }
        // One event per URL actually requested, so two, not three.
        assertEquals(2, sent.size)
        assertEquals("connectivity", sent[0].groupId)
        // The event data names the URL and the 404 status the server returns for these paths.
        assertTrue(sent[0].data!!, sent[0].data!!.contains("\"u\":\"$base/conntest/a\"") && sent[0].data!!.contains("404"))
    }

    @Test
    fun otherStatesAndALostNetworkRequestNothing() {
        server.clear()
        // Any state other than Idle requests nothing, and neither does Idle while the network
        // reports as unavailable.
        observer(listOf("$base/conntest/c"), { true }).onChanged(FetchState.Fetching)
        observer(listOf("$base/conntest/d"), { false }).onChanged(FetchState.Idle)

        // A fixed wait, since there is no request to poll for; afterwards the server must have
        // seen none.
        Thread.sleep(400)
        assertTrue(server.received("/conntest/").isEmpty())
    }

    @Test
    fun theLostConnectionDialogShowsWhileOffline() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        NetworkChecker.monitor = DialogHolder(activity)
        val checker = NetworkChecker(2, DefaultListener())

        // Robolectric still reports an active network here, so a disconnect callback alone shows
        // no dialog.
        checker.callback.onDisconnected()
        ShadowLooper.idleMainLooper()
        assertFalse(NetworkChecker.monitor.dialog.isShowing)

        // Removing the active network makes the device offline for the next callback.
        shadowOf(manager).setActiveNetworkInfo(null)
        checker.callback.onDisconnected()
        // Advances the main looper two seconds so that delayed work runs, after which the dialog
        // must be showing.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        assertTrue(NetworkChecker.monitor.dialog.isShowing)
    }
}
