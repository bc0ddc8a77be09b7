/*
 * All tests share the felis preferences file and one events list fed by the sink. session() and
 * deviceTime() build fresh objects through their factories over that same file, so values a test
 * seeds with prefs.edit() are what those objects read. The Unconfined scope starts launched work
 * on the calling thread, so effects can be asserted right after each call.
 */
package app.session.tracking

import analytics.event.AnalyticsEvent
import analytics.tracker.sender.fake
import analytics.tracker.sender.value
import android.content.Context
import android.content.SharedPreferences
import androidx.test.core.app.ApplicationProvider
import app.analytics.dispatch.EventSink
import app.device.time.DeviceTimeFactory
import app.device.time.SharedPrefsStoreFactory
import app.device.time.TimeChangeObserver
import app.di.providers.MoshiProvider
import app.json.MoshiJsonSerializerFactory
import app.platform.info.ExtendedAppSettings
import app.remote.config.model.FetchState
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.core.time.DeviceTimeImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * The session and device-clock core as its factories build it: a session start after a
 * pause of more than three minutes sends the new-session event and the time summary of the last
 * session and tells the session listeners; the device time detects a clock change and syncs
 * against the config's server time.
 */
@RunWith(RobolectricTestRunner::class)
class SessionTrackingTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs: SharedPreferences = context.getSharedPreferences("felis", Context.MODE_PRIVATE)
    private val events = mutableListOf<AnalyticsEvent>()
    private val sink: EventSink = fake("trackEvent" to { args -> events += args[0] as AnalyticsEvent })
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    private fun session(): Session {
        val settings: ExtendedAppSettings = fake("getTimeoutMillis" to value(0L))
        val state = ApplicationStateFactory.Holder.INSTANCE.get() as ApplicationState
        val tracker = SceneTimeTrackerFactory({ prefs }, { state }).get() as TimeSummaryTracker
        return SessionFactory({ prefs }, { tracker }, { scope }, { MoshiJsonSerializerFactory { MoshiProvider.get() }.get() as app.json.JsonSerializer },
            { sink }, { settings }).get() as Session
    }

    @Test
    fun aStartAfterTheTimeoutBeginsANewSessionWithTheLastOnesSummary() {
        val now = System.currentTimeMillis()
        // The last session ran from now - 600 000 ms to now - 400 000 ms, so it lasted 200 000 ms
        // and the gap before this start is 400 000 ms, past the three-minute timeout.
        prefs.edit().putLong("Session.id", 4).putLong("Session.start", now - 600_000)
            .putLong("Session.end", now - 400_000).putLong("TimeSummary.Gameplay.duration", 5_000).commit()
        val session = session()
        var changes = 0
        session.addListener(object : Session.Listener {
            override fun onChanged() {
                changes++
            }
        })

        session.start()

        // The id moves from the stored 4 to 5 for the new session.
        assertEquals(5L, session.id)
        assertEquals(1, changes)
        val newSession = events[0]
        assertEquals("session-devel/new-session", "${newSession.groupId}/${newSession.eventId}")
        // elapsedTime is the last session's length: 600 000 - 400 000 = 200 000 ms.
        assertEquals(200_000L, newSession.elapsedTime)
        val summary = events[1]
        assertEquals("session-devel/time-summary", "${summary.groupId}/${summary.eventId}")
        // The summary goes out immediately with the session length and the 5 000 ms gameplay
        // duration, and the stored gameplay duration is reset to 0 afterwards.
        assertTrue(summary.immediate)
        assertTrue(summary.data!!, summary.data!!.contains("\"session\":200000") && summary.data!!.contains("\"gameplay\":5000"))
        assertEquals(0L, prefs.getLong("TimeSummary.Gameplay.duration", 0))
    }

    @Test
    fun aStartLongAfterAProcessEndWithoutStopBeginsANewSession() {
        val now = System.currentTimeMillis()
        prefs.edit().putLong("Session.id", 4).putLong("Session.start", now - 600_000)
            .putLong("Session.end", now - 400_000).commit()
        // The first launch starts session 5, and no stop follows it.
        session().start()
        // the process ends without stop; the next launch comes ten minutes later (the stored times move ten minutes back)
        prefs.edit().apply {
            // Only keys that exist are shifted, so a missing key is not written as -600 000.
            listOf("Session.start", "Session.end").filter(prefs::contains).forEach { putLong(it, prefs.getLong(it, 0) - 600_000) }
        }.commit()
        val relaunched = session()

        relaunched.start()

        // Moving the times ten minutes back puts them past the timeout even though no stop was
        // recorded, so another new session, 6, begins.
        assertEquals(6L, relaunched.id)
    }

    @Test
    fun aStartWithinTheTimeoutKeepsTheSession() {
        val now = System.currentTimeMillis()
        // The gap since the stored end is 60 000 ms, under the timeout, so the session carries on.
        prefs.edit().putLong("Session.id", 4).putLong("Session.start", now - 100_000)
            .putLong("Session.end", now - 60_000).commit()
        val session = session()

        session.start()
        session.stop()

        assertEquals(4L, session.id)
        // Keeping the session sends no event at all.
        assertTrue(events.isEmpty())
        // stop records the current time as the session end.
        assertTrue(prefs.getLong("Session.end", 0) >= now)
    }

    /**
     * serverTime is what the config returns from getTimestamp; the last test passes null to clear
     * the sync.
     */
    private fun deviceTime(serverTime: Long?): DeviceTimeImpl {
        val config: Config = fake("getTimestamp" to value(serverTime))
        return DeviceTimeFactory({ SharedPrefsStoreFactory { prefs }.get() as app.device.time.DeviceTimeStorage }, { sink },
            { config }, { scope }).get() as DeviceTimeImpl
    }

    @Test
    fun aClockChangeIsReportedOnResume() {
        val deviceTime = deviceTime(null)

        // Advancing the Robolectric clock one minute makes the device clock look changed on
        // resume, and the event's elapsedTime is about -60 000 ms, checked to within 1 s.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1))
        deviceTime.onResume(fake())

        val event = events.single()
        assertEquals("session-devel/device-time", "${event.groupId}/${event.eventId}")
        assertTrue("${event.elapsedTime}", Math.abs(event.elapsedTime!! + 60_000) < 1_000)
    }

    /**
     * A server time one minute behind the device gives a stored delta of about 60 000 ms, which is
     * device time minus server time.
     */
    @Test
    fun theSyncStoresTheOffsetToTheServerTime() {
        (deviceTime(System.currentTimeMillis() - 60_000) as TimeChangeObserver).onChanged(FetchState.Idle)

        assertTrue(Math.abs(prefs.getLong("DeviceTime.serverDeltaTime", 0) - 60_000) < 1_000)
        assertTrue(prefs.getBoolean("DeviceTime.clockSynced", false))

        // Without a server time, the sync resets the delta to 0 and the synced flag to false.
        deviceTime(null).onChanged(FetchState.Idle)

        assertEquals(0L, prefs.getLong("DeviceTime.serverDeltaTime", -1))
        assertTrue(!prefs.getBoolean("DeviceTime.clockSynced", true))
    }
}
