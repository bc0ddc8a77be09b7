/*
 * Each test starts the provider named coreinitprovider and sets a ConstraintLayout holding a
 * FrameLayout placeholder as the activity's content. It then asks LoadingScreenFactory for the
 * screen, casts it to ChinaLoadingScreen and attaches it to that placeholder and container.
 * Whether a dismiss took effect is judged by whether the placeholder still has a parent.
 */
package app.loadingscreen

import analytics.tracker.sender.ManifestProviders
import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.test.core.app.ApplicationProvider
import app.core.loadingscreen.R
import app.di.LoadingScreenFactory
import com.ixtenix.loadingscreen.impl.LoadingScreenProgressBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The loading screen as the engine component finds it (ServiceLoader through LoadingScreenFactory):
 * it shows the engine's progress and tips over the game and goes on dismiss, but not while the
 * age reminder is open.
 */
@RunWith(RobolectricTestRunner::class)
class LoadingScreenTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val container = ConstraintLayout(activity)
    private val placeholder = FrameLayout(activity)

    private fun attach(): ChinaLoadingScreen {
        ManifestProviders.start("coreinitprovider")
        container.addView(placeholder)
        activity.setContentView(container)
        val screen = LoadingScreenFactory { activity }.get() as ChinaLoadingScreen
        screen.attachToLayout(activity, placeholder, container)
        return screen
    }

    @Test
    fun progressAndTipsShowUntilDismissed() {
        val screen = attach()

        // setAlpha drives the progress bar: 0.429 reads back as 42, which is the fraction times
        // 100 with the remainder dropped.
        screen.setAlpha(0.429f)
        // setSize sets the tip text and colour; the RGB value 0x336699 comes back as 0xFF336699,
        // which is fully opaque.
        screen.setSize("Collect the stars", 0x336699, null)

        assertEquals(42, placeholder.findViewById<LoadingScreenProgressBar>(R.id.progressBar)!!.progress)
        val tip = placeholder.findViewById<TextView>(R.id.textViewTip)!!
        assertEquals("Collect the stars" to View.VISIBLE, tip.text.toString() to tip.visibility)
        assertEquals(0xFF336699.toInt(), tip.currentTextColor)
        // a China build shows the app name image
        assertEquals(View.VISIBLE, placeholder.findViewById<View>(R.id.imgChineseAppName)!!.visibility)

        screen.dismiss()
        // A dismiss that goes through removes the placeholder from its container.
        assertNull(placeholder.parent)
    }

    @Test
    fun aDismissWhileTheAgeReminderIsOpenWaitsUntilItIsClosed() {
        val screen = attach()
        // Clicking the bottom age image opens the age reminder layout.
        placeholder.findViewById<View>(R.id.imgBottomAge)!!.performClick()
        assertEquals(View.VISIBLE, placeholder.findViewById<View>(R.id.ageReminderLayout)!!.visibility)

        screen.dismiss()
        // While the reminder is open, the dismiss is held back, so the placeholder stays in the
        // container.
        assertSame(container, placeholder.parent)

        placeholder.findViewById<View>(R.id.ageReminderClose)!!.performClick()
        // Closing the reminder carries out the dismiss that was held back.
        assertNull(placeholder.parent)
    }
}
