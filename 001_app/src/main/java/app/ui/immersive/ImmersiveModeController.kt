/*
 * Hides the system bars for an activity and hides them again whenever system UI visibility
 * changes. The instance keeps the activity and its content view for that callback. Both routes end
 * in applyImmersiveMode, which draws the window edge to edge and hides the bars through a
 * WindowInsetsControllerCompat.
 */
package app.ui.immersive

import android.app.Activity
import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.ui.immersive.safearea.SafeAreaManager
import kotlin.jvm.JvmStatic

class ImmersiveModeController(
    private val hostActivity: Activity,
    private val contentView: View,
) {
    /**
     * The visibility value is ignored, so any change reapplies immersive mode.
     */
    fun onSystemUiVisibilityChange(visibility: Int) {
        hideSystemBars(hostActivity, contentView)
    }

    companion object {
        @JvmStatic
        fun hideSystemBars(
            activity: Activity,
            contentView: View,
        ) {
            applyImmersiveMode(activity.window, contentView)
        }

        @Suppress("DEPRECATION")
        @JvmStatic
        fun applyImmersiveMode(
            window: Window,
            contentView: View,
        ) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            val controller = WindowInsetsControllerCompat(window, contentView)
            controller.hide(WindowInsetsCompat.Type.systemBars())
            // A swipe brings the bars back only for a while instead of leaving them shown.
            controller.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            // Drawn edge to edge, the content keeps clear of the cutout through the safe area.
            SafeAreaManager.follow(window)
        }
    }
}
