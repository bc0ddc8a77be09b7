/*
 * Drives a real Robolectric activity. It hides the system bars through ImmersiveModeController,
 * settles the main looper, then dispatches window insets that carry only a display cutout to the
 * decor view. It then records every SafeArea the attached listener hears.
 */
package app.felis.bridge

import android.os.Looper
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import app.layout.DisplayObstructions
import app.ui.immersive.ImmersiveModeController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Once the engine window goes immersive, its display cutout is the safe area that the registry's
 * listeners (web view, banners) are told; a detached listener hears no more.
 */
@RunWith(RobolectricTestRunner::class)
class SafeAreaTest {

    @Test
    fun cutoutOfTheImmersiveWindowReachesAttachedListenersOnly() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val heard = mutableListOf<DisplayObstructions.SafeArea>()
        val listener = DisplayObstructions.SafeAreaListener { heard += it }
        val registry = SafeAreaObserverRegistry()
        registry.attachAccount(listener)
        val decor = activity.window.decorView

        ImmersiveModeController.hideSystemBars(activity, decor)
        // Idling the main looper runs whatever hideSystemBars left queued before any insets are
        // dispatched.
        shadowOf(Looper.getMainLooper()).idle()
        ViewCompat.dispatchApplyWindowInsets(decor, WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.displayCutout(), Insets.of(0, 88, 0, 0)).build())

        // Insets.of takes left, top, right, bottom, so a cutout of 88 at the top shows up as top =
        // 88 with the other sides zero.
        assertEquals(DisplayObstructions.SafeArea(top = 88, bottom = 0, left = 0, right = 0), heard.last())
        // Taking the count before the detach lets the second dispatch prove that nothing new
        // arrived, whatever the listener heard earlier.
        val heardBefore = heard.size
        registry.detachAccount(listener)
        ViewCompat.dispatchApplyWindowInsets(decor, WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.displayCutout(), Insets.of(40, 0, 0, 0)).build())
        assertEquals(heardBefore, heard.size)
    }
}
