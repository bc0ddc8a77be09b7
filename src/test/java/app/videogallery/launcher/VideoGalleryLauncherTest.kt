/*
 * Builds the video gallery pieces on a component graph installed by installCore, and records every
 * analytics event the sink receives in sent. The config reads the gallery entry from the mutable
 * settings field on each call, and observeState returns the state LiveData, so changing either
 * later changes what the launcher sees. The launcher's lazily built component is reset by
 * reflection on each install so it is rebuilt on this test's graph. The tests then drive openings,
 * lifecycle changes and screen switches, and compare the recorded events' groups, IDs and params.
 */
package app.videogallery.launcher

import analytics.tracker.sender.FakeComponent
import analytics.event.AnalyticsEvent
import analytics.tracker.sender.fake
import analytics.tracker.sender.value
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.analytics.dispatch.EventSink
import app.di.providers.MoshiProvider
import app.json.MoshiJsonSerializer
import app.model.NetworkComponent
import app.remote.config.model.AnalyticsConfig
import app.remote.config.model.ConfigEntry
import app.remote.config.model.FetchState
import androidx.lifecycle.MutableLiveData
import app.videogallery.listener.VideoGalleryListener
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import videogallery.di.VideoGalleryComponentImpl
import com.ixtenix.felis.core.config.Config
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The engine opens the configured video gallery through VideoGalleryLauncher, whose
 * component builds the gallery factory and tracker; the tracker reports entry and exit to the
 * analytics sink (only for active groups) and numbers the sessions across openings; the engine
 * hears whether a gallery is configured, again after each config fetch.
 */
@RunWith(RobolectricTestRunner::class)
class VideoGalleryLauncherTest {

    private val app: Context = ApplicationProvider.getApplicationContext()

    private val sent = mutableListOf<AnalyticsEvent>()
    /**
     * Read through a lambda on each getVideoGallery call, so setting it to null later makes the
     * config report no gallery.
     */
    private var settings: ConfigEntry? = ConfigEntry("https://youtu.be/abc123")

    /**
     * Setting a value here makes the launcher read the config again and tell its listener the new
     * availability.
     */
    private val state = MutableLiveData<FetchState>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun installCore() {
        val config = fake<Config>(
            "getVideoGallery" to { _ -> settings }, "observeState" to value(state),
            "getAnalyticsConfig" to value(AnalyticsConfig(false, listOf("vg", "vg-video"), null)))
        NetworkComponent.instance = object : FakeComponent(app) {
            override val analytics get() = fake<EventSink>("trackEvent" to { args -> sent += args[0] as AnalyticsEvent })
            override val config get() = config
            override val defaultDispatcher get() = Dispatchers.Default
            override val jsonParser get() = MoshiJsonSerializer(MoshiProvider.get())
            override val session get() = fake<com.ixtenix.felis.core.session.Session>()
        }
        // The launcher builds its component once per process; an engine screen of another test may
        // have built it on that test's graph, so it is built again on this one.
        val component = VideoGalleryLauncher::class.java.getDeclaredField("component\$delegate").apply { isAccessible = true }.get(null)
        component.javaClass.getDeclaredField("_value").apply { isAccessible = true }
            .set(component, Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null))
        component.javaClass.getDeclaredField("initializer").apply { isAccessible = true }
            .set(component, { VideoGalleryComponentImpl(NetworkComponent.instance) })
    }

    @Test
    fun configuredGalleryOpensOnTheVideoSiteAndEntryAndExitAreTrackedWithTheirSequence() {
        installCore()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        val availability = mutableListOf<Boolean>()
        VideoGalleryLauncher.observeConfig(activity, activity, object : VideoGalleryListener {
            override fun onResult(available: Boolean) { availability += available }
        })
        // The listener hears true once, after the main looper has run the first config check.
        idle()
        assertEquals(listOf(true), availability)

        repeat(2) { round ->
            VideoGalleryLauncher.openGallery(activity, null, "v1") { throw AssertionError("gallery not opened") }
            idle()
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals("https://youtu.be/abc123", started.dataString)
            // The resume after the pause is what produces the exit event checked below.
            controller.pause().resume() // back from the video site
            idle()

            // Sequence numbers count openings: round 0 gives 1 and round 1 gives 2, carried in
            // param3 of both enter and exit.
            val sequence = round + 1L
            val (enter, exit) = sent.takeLast(2)
            assertEquals(listOf("vg", "enter", "v1", "https://youtu.be/abc123", sequence),
                listOf(enter.groupId, enter.eventId, enter.param1, enter.param2, enter.param3))
            assertEquals(listOf("vg", "exit", "0", sequence),
                listOf(exit.groupId, exit.eventId, exit.param1, exit.param3))
        }
        // Two events per opening and nothing else, so 4 in all.
        assertEquals(4, sent.size)

        // no gallery configured and none given: the engine hears of the failure
        settings = null
        state.value = FetchState.Idle // a fresh config without a gallery: the engine hears it is gone
        idle()
        assertEquals(listOf(true, false), availability)
        var failed = false
        // A blank link, with no video and no configured gallery, makes openGallery call its
        // failure callback.
        VideoGalleryLauncher.openGallery(activity, " ", null) { failed = true }
        idle()
        assertTrue(failed)
    }

    @Test
    fun playerStateSavedOnPauseIsReportedAsFinishAndExitWhenTheGameComesBack() {
        installCore()
        val before = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // The tracker is built directly rather than through the launcher, and is bound to the
        // first activity's lifecycle.
        val tracker = VideoGalleryComponentImpl(NetworkComponent.instance).tracker
        tracker.observeLifecycle(before.get().lifecycle)
        // The pl7 checked later as param2 of the finish event is the segment after player in this
        // URI.
        tracker.onVideoStarted("engine", VideoGalleryTracker.PlayerType.JwPlayer, "appinternal://videogallery/jw/player/pl7/v1")
        tracker.onScreenOpen(VideoGalleryTracker.Screen.Player)
        before.pause().stop().destroy() // the process goes while the player shows
        idle()
        // Destroying the activity sends neither finish nor exit; only the two events from the
        // calls above have arrived.
        assertEquals(listOf("enter", "screen-open"), sent.map { it.eventId })

        val after = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // A new component and tracker on a new activity report the video the first one left, from
        // the state saved on pause.
        VideoGalleryComponentImpl(NetworkComponent.instance).tracker.observeLifecycle(after.get().lifecycle)
        idle()
        val (finish, exit) = sent.drop(2)
        assertEquals(listOf("vg-video", "finish", "gallery-exit", "pl7", 1L),
            listOf(finish.groupId, finish.eventId, finish.param1, finish.param2, finish.param3))
        // data is checked only for a zero pre-rolls count in its JSON text.
        assertTrue(finish.data!!, finish.data!!.contains("\"pre-rolls\":0"))
        assertEquals(listOf("exit", 1L), listOf(exit.eventId, exit.param3))
    }

    @Test
    fun aVideoLeftForAnotherScreenIsReportedWithTheTimeItPlayed() {
        installCore()
        val tracker = VideoGalleryComponentImpl(NetworkComponent.instance).tracker
        tracker.onVideoStarted("engine", VideoGalleryTracker.PlayerType.JwPlayer, "appinternal://videogallery/jw/player/pl7/v1")
        tracker.onScreenOpen(VideoGalleryTracker.Screen.Player)
        // idleFor advances the main looper clock by 3 s, which the finish event reports as 3000 ms
        // in param4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) // the video plays for 3 s
        tracker.onScreenOpen(VideoGalleryTracker.Screen.Playlist)
        idle()
        val finish = sent.single { it.eventId == "finish" }
        // Leaving the Player for the Playlist screen ends the video, with switch-screen in param1
        // and the playlist in param2.
        assertEquals(listOf("switch-screen", "pl7", 3000L), listOf(finish.param1, finish.param2, finish.param4))
    }
}
