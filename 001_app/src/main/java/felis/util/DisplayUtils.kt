/*
 * Returns the display an activity is shown on. On API 30 and later it uses the activity's own
 * display, and on older versions it uses the window manager's default display.
 */
package felis.util

import analytics.Analytics
import android.app.Activity
import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Build
import android.view.Display

class DisplayUtils {
    companion object {
        @JvmStatic
        fun getDisplay(activity: Activity): Display {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // If the activity has no display, this is logged as an exception and the system
                // default display is returned instead.
                activity.display ?: run {
                    Analytics.logException(DisplayNotFoundException())
                    val displayManager =
                        activity.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
                    displayManager.getDisplay(Display.DEFAULT_DISPLAY)
                }
            } else {
                @Suppress("DEPRECATION")
                activity.windowManager.defaultDisplay
            }
        }
    }

    class DisplayNotFoundException : Exception()
}
