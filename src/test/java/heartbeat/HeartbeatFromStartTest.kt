package heartbeat

import analytics.tracker.sender.ManifestProviders
import analytics.tracker.sender.isSigned
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.di.GameScreen
import app.model.NetworkComponent
import com.ixtenix.felis.core.session.Session
import com.ixtenix.sabretooth.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSystemClock
import standin.server.StandInServer

/**
 * The heartbeat and the session from the program's start: the process
 * start builds the core graph; the first game screen brings the process to the foreground, which
 * starts the first session; the new session sends the heartbeat, which reaches the backend (the stand-in server) on
 * the host and port that the config request found, and the new-session event is uploaded, each
 * signed by the program's own signer with the shipped magic; an event that the engine logs on the
 * engine activity is uploaded; the session's scene timers run while a screen is started. Offline,
 * the heartbeat waits for the connectivity observer's online callback.
 */
@RunWith(RobolectricTestRunner::class)
class HeartbeatFromStartTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val connectivity = app.getSystemService(ConnectivityManager::class.java)!!

    /** Robolectric's default network has no validated internet; this brings the device online. */
    private fun goOnline() {
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
    }

    /** Starts the program as Android does. */
    private fun startProgram() {
        // The manifest's start providers, as Android creates them at process start: the core graph
        // and the process lifecycle.
        ManifestProviders.start("coreinitprovider", "androidx-startup")
    }

    @Test
    fun theFirstSessionSendsTheHeartbeatToTheDiscoveredHost() {
        val server = StandInServer.start()
        server.clear()
        goOnline()
        startProgram()
        Robolectric.buildActivity(GameScreen::class.java).setup()

        awaitHeartbeat(server)
        assertEquals(0L, NetworkComponent.instance.session.id)
        val heartbeat = heartbeats(server).first()
        assertEquals("POST", heartbeat.method)
        assertTrue(heartbeat.query, isSigned(app, heartbeat.query))
        // the app's version (the manifest's) goes with each backend request
        assertTrue(heartbeat.query, heartbeat.query.contains("aV=1.0.0&"))
        assertTrue(heartbeat.headers.toString(), heartbeat.headers["User-agent"]!!.single().startsWith("mao/1.0.0 ("))
        // the remote config request that found the host went out signed as well
        assertTrue(mine(server.received("/config/rest/talkingFriends/v5")).any { isSigned(app, it.query) })
        // The new session's event is uploaded too, to the event host that discovery names.
        repeat(400) { if (mine(server.received("/events/")).none { it.body.contains("new-session") }) Thread.sleep(25) }
        val upload = mine(server.received("/events/rest/data/v3/events")).first { it.body.contains("new-session") }
        assertTrue(upload.query, isSigned(app, upload.query))
    }

    @Test
    fun anEventTheEngineLogsIsUploaded() {
        val server = StandInServer.start()
        server.clear()
        goOnline()
        startProgram()
        val engine = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        engine.addBqEvent("""{"groupId":"game","eventId":"level-complete","param1":"level-3"}""")
        // the engine has its queued events sent (the event is stored a moment after the call)
        repeat(400) {
            if (mine(server.received("/events/")).none { it.body.contains("level-complete") }) {
                engine.sendBqEventsToBackend(true, false)
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(25)
            }
        }
        val upload = mine(server.received("/events/rest/data/v3/events")).first { it.body.contains("level-complete") }
        assertTrue(upload.body, upload.body.contains("\"gid\":\"game\"") && upload.body.contains("\"p1\":\"level-3\""))
        assertTrue(upload.query, isSigned(app, upload.query))
    }

    /** This program's requests (earlier tests' programs may still be posting theirs). */
    private fun mine(requests: List<StandInServer.Request>) =
        requests.filter { it.query.contains("u=${NetworkComponent.instance.platformInfo.getUid()}&") }

    private fun heartbeats(server: StandInServer) = mine(server.received("/rest/data/v3/heartbeat-event"))

    private fun awaitHeartbeat(server: StandInServer) = repeat(800) {
        if (heartbeats(server).isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
    }

    @Test
    fun anOfflineStartSendsTheHeartbeatWhenTheNetworkComesUp() {
        val server = StandInServer.start()
        server.clear()
        startProgram()
        Robolectric.buildActivity(GameScreen::class.java).setup()
        Thread.sleep(500)
        assertTrue(heartbeats(server).isEmpty())

        goOnline()
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }

        awaitHeartbeat(server)
        assertEquals(1, heartbeats(server).size)
    }

    @Test
    fun sceneTimeCountsOnlyWhileTheGameScreenIsStarted() {
        goOnline()
        startProgram()
        val screen = Robolectric.buildActivity(GameScreen::class.java).setup()
        NetworkComponent.instance.session.setScene(Session.Scene.Gameplay)

        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        screen.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        val prefs = app.getSharedPreferences("FelisCore", 0)
        assertEquals(5_000L, prefs.getLong("TimeSummary.Gameplay.duration", 0))
    }
}
