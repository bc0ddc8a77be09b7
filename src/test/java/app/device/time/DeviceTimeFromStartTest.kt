/*
 * Starts the core graph from the manifest providers and a screen, then reads the DeviceTime keys
 * in the "FelisCore" preferences and the queued analytics events. The first test seeds a synced
 * state, checks that session start resets it to zero, then posts FetchState.Idle to the config's
 * state LiveData and polls until a sync time is stored. The second pauses MainActivity, moves the
 * clock forward one minute and resumes it. It then reaches the database through
 * NetworkComponent.instance by reflection and polls for a "device-time" event.
 */
package app.device.time

import analytics.tracker.sender.ManifestProviders
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import app.di.GameScreen
import app.model.NetworkComponent
import app.remote.config.model.FetchState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.Assert.assertTrue
import app.di.providers.AnalyticsEventsDaoProvider
import com.ixtenix.felis.core.database.FelisDatabase
import com.ixtenix.sabretooth.MainActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowSystemClock
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The device time in the program's core graph: the first session takes a fresh baseline
 * and clears the last sync, and an idle config state syncs it against the config's server time; the
 * engine screen's resume reports a device-clock change.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceTimeFromStartTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun theSessionResetsTheSyncAndAFetchedConfigSyncsIt() {
        val prefs = app.getSharedPreferences("FelisCore", Context.MODE_PRIVATE)
        // Written with `commit` so the seeded state is on disk before the providers start and
        // reset it.
        prefs.edit().putBoolean("DeviceTime.clockSynced", true).putLong("DeviceTime.serverDeltaTime", 7_000).commit()
        ManifestProviders.start("coreinitprovider", "androidx-startup")
        Robolectric.buildActivity(GameScreen::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()

        // The defaults are the opposite of the expected values (true, -1), so passing shows the
        // keys were actually written.
        assertEquals(false, prefs.getBoolean("DeviceTime.clockSynced", true))
        assertEquals(0L, prefs.getLong("DeviceTime.serverDeltaTime", -1))
        assertEquals(0L, prefs.getLong("DeviceTime.localDeltaTimeSync", -1))

        // The state the config repository posts after a fetch.
        (NetworkComponent.instance.config.observeState() as MutableLiveData<FetchState>).value = FetchState.Idle
        // Polls for about 5 seconds until the sync writes a nonzero time.
        repeat(200) { if (prefs.getLong("DeviceTime.localDeltaTimeSync", 0) == 0L) Thread.sleep(25) }
        assertNotEquals(0L, prefs.getLong("DeviceTime.localDeltaTimeSync", 0))
    }

    @Test
    fun aClockChangeWhileTheGameIsAwayIsReportedWhenItResumes() {
        ManifestProviders.start("coreinitprovider", "androidx-startup")
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()

        screen.pause()
        // The device clock jumps one minute while the screen is paused, so the resume sees the
        // change.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1))
        screen.resume()

        // The event is queued for upload in the program's analytics database.
        val graph = NetworkComponent.instance
        // Takes the graph's private database provider by reflection so the test reads the same
        // database the program queues events into.
        val database = (graph.javaClass.getDeclaredField("databaseProvider").apply { isAccessible = true }
            .get(graph) as javax.inject.Provider<*>).get() as FelisDatabase
        val dao = AnalyticsEventsDaoProvider { database }.get()
        // Waits for a "device-time" event whose `res` is below -59000: the one-minute jump is
        // reported as about -60000.
        repeat(200) { if (runBlocking { dao.getEventsBatch(500) }.none { it.eid == "device-time" && it.res!! < -59_000 }) Thread.sleep(25) }
        val event = runBlocking { dao.getEventsBatch(500) }.last { it.eid == "device-time" }
        // Accepts values within one second of -60000; for example, -60012 gives |−60012 + 60000| =
        // 12 and passes.
        assertTrue("${event.res}", Math.abs(event.res!! + 60_000) < 1_000)
    }
}
