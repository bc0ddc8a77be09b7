package servicediscovery

import analytics.tracker.sender.fake
import analytics.tracker.sender.value
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.di.providers.MoshiProvider
import app.di.providers.RemoteConfigApiProvider
import app.di.providers.RetrofitProvider
import app.json.Retry
import app.remote.config.model.ConfigBaseUrls
import com.ixtenix.felis.core.config.dto.AppData
import com.ixtenix.felis.core.config.dto.PostBodyData
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer

/**
 * The config request goes through host discovery as the config loader joins it: a host that fails
 * is tried twice, then the next one; the host that answered is kept as the base URL.
 */
@RunWith(RobolectricTestRunner::class)
class HostFallbackTest {

    @Test
    fun deadHostIsTriedTwiceThenTheNextOneAnswersAndIsKept() {
        val server = StandInServer.start()
        val app: Application = ApplicationProvider.getApplicationContext()
        val prefs = app.getSharedPreferences("FelisCore", Context.MODE_PRIVATE)
        // The factory's result is cast to reach createCursor and createDiscovery.
        val discovery = PrefsStoreFactory { prefs }.get() as DiscoveryStore
        // The fake answers true for isNetworkAvailable, so the host lambda sees a connected
        // device.
        val online: ConnectivityObserver = fake("isNetworkAvailable" to value(true))
        val api = RemoteConfigApiProvider(RetrofitProvider({ OkHttpClient() }, { MoshiProvider.get() })).get()
        val standIn = "http://127.0.0.1:18080/config"
        // Nothing usually listens on loopback port 1, so that connection is refused quickly. It is
        // listed first so that the fallback to standIn is exercised.
        val cursor = discovery.createCursor(ConfigBaseUrls(listOf("http://127.0.0.1:1/dead", standIn), null, null, null))
        val tried = mutableListOf<String>()
        val request: suspend (String) -> String = { host ->
            tried += host
            api.postTalkingFriendsData(host, mapOf("u" to "uid-1"), PostBodyData(emptyList(), null, null,
                AppData(installerPackageName = app.packageName, certificateFingerprint = null))).string()
        }
        // Retry logging is dropped; only the cursor handling added around it matters here.
        val logRetry: suspend (Int, String, Exception) -> Unit = { _, _, _ -> }
        // The server keeps requests from earlier tests, so the count is taken before the call and
        // exactly one more must arrive.
        val before = server.received("/config/rest/talkingFriends/v5").size

        val answer = runBlocking {
            Retry.retryWithBackoff(initDelay = 10, onRetry = logRetry.serviceDiscoveryRetryErrorHandler(cursor), block = request.tryHostLambda(cursor, online))
        }

        // Three attempts in all: the dead host twice, then standIn, which answers.
        assertEquals(listOf("http://127.0.0.1:1/dead", "http://127.0.0.1:1/dead", standIn), tried)
        assertTrue(answer, answer.contains("\"sDL\""))
        val posted = server.received("/config/rest/talkingFriends/v5")
        assertEquals(before + 1, posted.size)
        // The body uses short keys: the installerPackageName given to AppData appears as "iPN"
        // inside "aGD".
        assertTrue(posted.last().body, posted.last().body.contains("\"aGD\":{\"iPN\":\"${app.packageName}\""))
        // The host that answered is stored as the base URL.
        assertEquals(standIn, discovery.getBaseUrl())
    }

    @Test
    fun theEventHostThatAnsweredIsTriedFirstOnTheNextCall() {
        val app: Application = ApplicationProvider.getApplicationContext()
        val prefs = app.getSharedPreferences("FelisCore", Context.MODE_PRIVATE)
        val online: ConnectivityObserver = fake("isNetworkAvailable" to value(true))
        val discovery = (PrefsStoreFactory { prefs }.get() as DiscoveryStore)
            .createDiscovery(ConfigBaseUrls(null, listOf("http://127.0.0.1:18080/a", "http://127.0.0.1:18080/b"), null, null))
        val tried = mutableListOf<String>()

        // The block never throws, so host a answers each time and each of the three calls is
        // expected to start with it again.
        runBlocking { repeat(3) { discovery.discover(online, null) { host -> tried += host } } }

        assertEquals(List(3) { "http://127.0.0.1:18080/a" }, tried)
    }

    @Test
    fun firstRunHostsComeFromTheResourcesBeforeTheBuiltInOnes() {
        val app: Application = ApplicationProvider.getApplicationContext()
        val prefs = app.getSharedPreferences("FelisCore", Context.MODE_PRIVATE)
        // With the app context passed, the factory can take first-run hosts from the resources.
        val discovery = PrefsStoreFactory({ prefs }, app).get() as DiscoveryStore

        val cursor = discovery.createCursor(null)

        // With no list given, the resource host comes twice and then the first built-in APP_HOSTS
        // entry, the same two-tries-then-next order as for a dead host.
        assertEquals(listOf("http://127.0.0.1:18080/config", "http://127.0.0.1:18080/config", ServiceUrls.APP_HOSTS[0]),
            listOf(cursor.next(), cursor.next(), cursor.next()))
        // The event discovery's first host also comes from the resources.
        assertEquals("http://127.0.0.1:18080/events/rest/data/v3/events", discovery.createDiscovery(null).hostNames.first())
    }
}
