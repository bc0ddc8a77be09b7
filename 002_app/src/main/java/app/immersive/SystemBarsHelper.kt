package app.immersive

import android.app.Activity
import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

class SystemBarsHelper(private val activity: Activity, private val contentView: View) {

	/**
	 * Hides the system bars again; the visibility value is ignored.
	 */
	private fun onSystemUiVisibilityChange(visibility: Int) {
		hideSystemBars(activity, contentView)
	}

	companion object {

		/**
		 * Utility function for use separately from initialization of this class.
		 */
		fun hideSystemBars(activity: Activity, contentView: View) {
			val window = activity.window
			applyImmersive(window, contentView)
		}

		/**
		 * Lays the window out behind the system bars and hides them; they
		 * reappear transiently on swipe.
		 *
		 * @param window The window whose flags are to be set
		 * @param contentView The window's content view
		 */
		fun applyImmersive(window: Window, contentView: View) {
			// With false, content is laid out behind the system bars, so hiding them leaves no
			// empty inset area.
			WindowCompat.setDecorFitsSystemWindows(window, false)
			// The controller is built from this window and the given content view.
			val controller = WindowInsetsControllerCompat(window, contentView)
			controller.hide(WindowInsetsCompat.Type.systemBars())
			// A swipe shows the bars briefly over the content, and they hide again without another
			// call here.
			controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
		}
	}
}
