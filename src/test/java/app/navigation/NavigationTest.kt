/*
 * Exercises NavigationImpl as activity.navigationOf() hands it out for a Robolectric
 * FragmentActivity. openNavigation installs a NetworkComponent using the default dispatcher,
 * builds the activity and gives the navigation a FrameLayout container. The tests register
 * visibility and result listeners against the activity. They check what those listeners hear as a
 * screen opens over the game and closes, and that unusable targets leave the controller on the
 * start destination.
 */
package app.navigation

import analytics.tracker.sender.FakeComponent
import analytics.tracker.sender.fake
import android.app.Activity
import android.os.Bundle
import android.content.Context
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.model.NetworkComponent
import app.util.navigationOf
import com.bradedex.mao.application.R
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.navigation.impl.NavigationImpl
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    private val app: Context = ApplicationProvider.getApplicationContext()


    private fun openNavigation(): Pair<FragmentActivity, NavigationImpl> {
        // Installed before the activity is built; each test calls openNavigation and so replaces
        // it again.
        NetworkComponent.instance = object : FakeComponent(app) {
            override val defaultDispatcher get() = Dispatchers.Default
            override val platformInfo get() = fake<app.platform.info.AppSettings>()
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        val navigation = activity.navigationOf() as NavigationImpl
        navigation.setContainer(container)
        return activity to navigation
    }

    @Test
    fun screenOverTheGameReturnsItsResultToTheCaller() {
        val (activity, navigation) = openNavigation()
        val shown = mutableListOf<Boolean>()
        navigation.addVisibilityListener(activity, object : Navigation.VisibilityListener {
            override fun onVisibilityChanged(visible: Boolean) { shown += visible }
        })
        val results = mutableListOf<String>()
        navigation.addResultListener(activity, object : Navigation.ActivityResultHandler {
            override fun handleActivityResult(requestCode: Int, resultCode: Int, extras: Bundle?): Boolean {
                results += "$requestCode/$resultCode/${extras?.getString("sku")}"
                return true
            }
        })
        assertSame(navigation, activity.navigationOf())

        // Request code 7 opens the custom destination and returns in the result string as
        // 7/-1/coins, because RESULT_OK is -1.
        navigation.navigateToId(DestinationIds.felis_navigation_custom_destination, 7)
        navigation.setResult(Activity.RESULT_OK, Bundle().apply { putString("sku", "coins") })
        // Going up from the custom screen returns true and hands the result set just before to the
        // result listener.
        assertTrue(navigation.navigateUp())

        // The visibility listener hears the screen open (true) and then close (false).
        assertEquals(listOf(true, false), shown)
        assertEquals(listOf("7/${Activity.RESULT_OK}/coins"), results)
        // At the start destination there is nothing left to go up to.
        assertFalse(navigation.navigateUp())
    }

    @Test
    fun unknownDeepLinkIsDroppedAndScreenStaysOnTheGame() {
        val (activity, navigation) = openNavigation()
        val shown = mutableListOf<Boolean>()
        navigation.addVisibilityListener(activity, object : Navigation.VisibilityListener {
            override fun onVisibilityChanged(visible: Boolean) { shown += visible }
        })

        // tryNavigate's return value says whether a target is handled; the web view target's true
        // brings no visibility change, as the final assert shows.
        assertFalse(navigation.tryNavigate(NavigationTarget.TestingToolsTarget))
        assertTrue(navigation.tryNavigate(NavigationTarget.WebViewTarget("https://x.example", "s")))
        // A felis deep link with an unknown path is dropped without throwing.
        navigation.navigate(NavigationTarget.DeepLinkTarget("felis://navigation/nowhere"), 3)

        // None of the three calls left the start destination.
        assertEquals(R.id.felis_navigation_start_destination, navigation.navController.currentDestination!!.id)
        assertEquals(emptyList<Boolean>(), shown)
    }
}
