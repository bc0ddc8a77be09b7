/*
 * Checks which gallery VideoGalleryFactory.createGallery returns for a URL and what opening it
 * does. The fake tracker records its calls as strings, and the fake session keeps its scene in the
 * test field scene. gameActivity sets NetworkComponent.instance before building a
 * FragmentActivity, then ties the activity's navigation to a content container. The first test
 * follows the in-app route through to its result. The second follows the outside route and the
 * URLs that get no gallery.
 */
package videogallery.core

import analytics.tracker.sender.FakeComponent
import analytics.tracker.sender.fake
import analytics.tracker.sender.value
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.model.NetworkComponent
import app.util.navigationOf
import com.bradedex.mao.application.R
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.navigation.impl.NavigationImpl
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

/**
 * VideoGalleryFactory picks the gallery for a URL by what the in-app navigation can
 * reach; the gallery opens it in the web view screen (session scene set, restored on its result)
 * or on the video site, tracked.
 */
@RunWith(RobolectricTestRunner::class)
class VideoGalleryFactoryTest {

    private val app: Context = ApplicationProvider.getApplicationContext()
    private val tracked = mutableListOf<String>()


    /**
     * Starts at Gameplay. The session fake reads and writes this field, so the test sees each
     * scene the gallery sets.
     */
    private var scene: Session.Scene? = Session.Scene.Gameplay

    /**
     * args are onVideoStarted's arguments in order; opening with "engine" in the web view records
     * "started engine WebView" followed by the URL.
     */
    private val tracker = fake<VideoGalleryTracker>(
        "onVideoStarted" to { args -> tracked += "started ${args[0]} ${args[1]} ${args[2]}" },
        "onResumed" to { _ -> tracked += "resumed" })
    private val session = fake<Session>("getScene" to { _ -> scene }, "setScene" to { args -> scene = args[0] as Session.Scene })

    private fun gameActivity(): FragmentActivity {
        // Set before the activity is built. The fake component gives the default dispatcher and a
        // fake AppSettings with no answers set.
        NetworkComponent.instance = object : FakeComponent(app) {
            override val defaultDispatcher get() = Dispatchers.Default
            override val platformInfo get() = fake<app.platform.info.AppSettings>()
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        // Hands the navigation the container just set as the activity's content.
        activity.navigationOf().setContainer(container)
        return activity
    }

    @Test
    fun galleryUrlOpensInTheWebViewScreenAndItsResultRestoresTheScene() {
        val activity = gameActivity()
        val url = "o7internal://videogallery/web?list=cartoons"
        // !! fails the test at once if the factory finds no gallery for this URL.
        val gallery = VideoGalleryFactory(tracker, session).createGallery(activity, url)!!

        gallery.open(url, "engine")
        val navigation = activity.navigationOf() as NavigationImpl
        assertEquals(R.id.felis_navigation_web_view, navigation.navController.currentDestination!!.id)
        assertEquals(url, navigation.navController.currentBackStackEntry!!.arguments!!.getString("url"))
        assertEquals(Session.Scene.VideoGallery, scene)

        // The result is set before navigating up. navigateUp returns true when a screen was
        // popped, after which the tracker shows "resumed" and the scene is back at Gameplay.
        navigation.setResult(Activity.RESULT_OK)
        assertTrue(navigation.navigateUp())
        assertEquals(listOf("started engine WebView $url", "resumed"), tracked)
        assertEquals(Session.Scene.Gameplay, scene)
    }

    @Test
    fun eachUrlGetsItsGalleryAndVideoSiteLinksOpenOutside() {
        val activity = gameActivity()
        val factory = VideoGalleryFactory(tracker, session)

        // A short-link video URL opens outside: no navigation, just an ACTION_VIEW intent for the
        // same URL, tracked with source "v1".
        factory.createGallery(activity, "https://youtu.be/abc123")!!.open("https://youtu.be/abc123", "v1")
        // Robolectric records started intents; this is null if nothing was started, which fails
        // the next line.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://youtu.be/abc123", started.dataString)
        assertEquals(listOf("started v1 Youtube https://youtu.be/abc123"), tracked)

        // the JW player screens are not in the navigation graph, and a plain site is no gallery
        assertNull(factory.createGallery(activity, "o7internal://videogallery/jw/player/pl1/v1"))
        assertNull(factory.createGallery(activity, "https://example.org/videos"))
    }
}
