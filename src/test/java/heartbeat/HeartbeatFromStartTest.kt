package heartbeat

import android.app.Application
import android.content.ContentProvider
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.di.GameScreen
import app.model.NetworkComponent
import app.signature.SignatureGenerator
import app.signature.SignatureType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.server.StandInServer

/**
 * The heartbeat and the session from the program's start (J-1B-37, J-2-26, J-1A-10): the process
 * start builds the core graph; the first game screen brings the process to the foreground, which
 * starts the first session; the new session sends the heartbeat, which reaches the backend (the stand-in server) on
 * the host and port that the config request found, and the new-session event is uploaded.
 */
@RunWith(RobolectricTestRunner::class)
class HeartbeatFromStartTest {

    @Test
    fun theFirstSessionSendsTheHeartbeatToTheDiscoveredHost() {
        val server = StandInServer.start()
        server.clear()
        val app: Application = ApplicationProvider.getApplicationContext()
        // Robolectric's default network has no validated internet; this device is online.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        // The manifest's start providers, as Android creates them at process start: the core graph
        // and the process lifecycle.
        for (authority in listOf("coreinitprovider", "androidx-startup")) {
            val info = app.packageManager.resolveContentProvider("com.bradedex.mao.application.$authority", 0)!!
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider::class.java)).create(info)
        }
        // Request signing has no key in this build (the gate stays): the test begins behind it
        // with a signer of its own in the graph's query params.
        val params = NetworkComponent.instance.javaClass.getDeclaredField("commonQueryParamsProviderProvider")
            .apply { isAccessible = true }.get(NetworkComponent.instance) as javax.inject.Provider<*>
        params.get().javaClass.getDeclaredField("signatureProvider").apply { isAccessible = true }
            .set(params.get(), object : SignatureGenerator {
                override fun generate(type: SignatureType, uid: String, timestamp: Long) = "test-${type.javaClass.simpleName}"
            })

        Robolectric.buildActivity(GameScreen::class.java).setup()

        val path = "/rest/data/v3/heartbeat-event"
        repeat(800) {
            if (server.received(path).isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
        }
        assertEquals(0L, NetworkComponent.instance.session.id)
        val heartbeat = server.received(path).first()
        assertEquals("POST", heartbeat.method)
        assertTrue(heartbeat.query, heartbeat.query.contains("s=test-HeartbeatSignatureType"))
        assertTrue(server.received("/config/rest/talkingFriends/v5").isNotEmpty())
        // The new session's event is uploaded too, to the event host that discovery names.
        repeat(400) { if (server.received("/events/").none { it.body.contains("new-session") }) Thread.sleep(25) }
        val events = server.received("/events/rest/data/v3/events").map { it.body }
        assertTrue(events.toString(), events.any { it.contains("new-session") })
    }
}
