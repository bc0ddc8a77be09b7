/*
 * Resolves the Display for an activity. From API 30 it asks the activity, and when that returns
 * null it reports the miss and falls back to the display manager's default display. Below API 30
 * it uses the window manager.
 */
package app.signing

import android.app.Activity
import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Build
import android.view.Display
import app.logging2.ErrorReporting

class DisplayUtil {

    companion object {
        /**
         * The display of the activity's window manager, on every API level (the engine activity
         * reads it before its content is set).
         */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun getDefaultDisplay(activity: Activity): Display = activity.windowManager.defaultDisplay

        @JvmStatic
        fun getDisplay(activity: Activity): Display {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // A null activity display is not thrown. The exception is only sent to error
                // reporting before the fallback lookup runs.
                activity.display ?: DefaultDisplayMissingException().let { exception ->
                    ErrorReporting.reportThrowable(exception)
                    val displayManager = activity.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
                    displayManager.getDisplay(Display.DEFAULT_DISPLAY)
                }
            } else {
                activity.windowManager.defaultDisplay
            }
        }
    }

    /**
     * Created only so it can be reported; nothing here throws it.
     */
    class DefaultDisplayMissingException : Exception()
}
