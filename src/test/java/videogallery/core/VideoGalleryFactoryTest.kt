package videogallery.core

import analytics.tracker.sender.fake
import analytics.tracker.sender.value
import android.app.Application
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.model.ApplicationSettings
import app.model.NetworkComponent
import app.util.navigationOf
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * J-1B-41: VideoGalleryFactory picks the gallery for a URL by what the in-app navigation can
 * reach, and a video-site gallery opens its link outside, tracked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // until the start chain is in the build
class VideoGalleryFactoryTest {

    private val app: Context = ApplicationProvider.getApplicationContext()
    private val tracked = mutableListOf<String>()

    private fun unused(): Nothing = throw AssertionError("not used by the video gallery")

    private val tracker = fake<VideoGalleryTracker>(
        "onVideoStarted" to { a -> tracked += "started ${a[0]} ${a[1]} ${a[2]}" })
    private val session = fake<Session>()

    private fun gameActivity(): FragmentActivity {
        NetworkComponent.instance = object : NetworkComponent(), ApplicationSettings {
            override val context get() = app
            override val deviceTimeProvider get() = unused()
            override val networkUtilsProvider get() = unused()
            override val environmentInfoProvider get() = unused()
            override val analytics get() = unused()
            override val applicationState get() = unused()
            override val compliance get() = unused()
            override val config get() = unused()
            override val connectivityObserver get() = unused()
            override val scope get() = unused()
            override val defaultDispatcher get() = Dispatchers.Default
            override val platformInfo get() = fake<app.platform.info.AppSettings>()
            override val jsonParser get() = unused()
            override val backgroundScope get() = unused()
            override val storageDispatcher get() = unused()
            override val session get() = unused()
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        activity.navigationOf().setContainer(container)
        return activity
    }

    @Test
    fun eachUrlGetsItsGalleryAndVideoSiteLinksOpenOutside() {
        val activity = gameActivity()
        val factory = VideoGalleryFactory(tracker, session)

        factory.createGallery(activity, "https://youtu.be/abc123")!!.open("https://youtu.be/abc123", "v1")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://youtu.be/abc123", started.dataString)
        assertEquals(listOf("started v1 Youtube https://youtu.be/abc123"), tracked)

        // a gallery URL goes to the web view screen's video-gallery deep link (the screen itself,
        // WebViewFragment, comes with the web view group, issue 11); the JW player screens are not
        // in the navigation graph, and a plain site is no gallery
        assertTrue(factory.createGallery(activity, "o7internal://videogallery/web?list=cartoons") is WebViewVideoGallery)
        assertNull(factory.createGallery(activity, "o7internal://videogallery/jw/player/pl1/v1"))
        assertNull(factory.createGallery(activity, "https://example.org/videos"))
    }
}
