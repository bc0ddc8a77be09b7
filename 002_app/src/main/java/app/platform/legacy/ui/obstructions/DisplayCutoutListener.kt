package app.platform.legacy.ui.obstructions

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowInsets
import app.ui.immersive.SafeArea
import app.ui.immersive.safearea.SafeAreaManager

/**
 * Hands the display cutout's safe insets of the activity's main view to the safe-area manager,
 * which tells the engine activity's listener when they change.
 */
class DisplayCutoutListener(private val activity: Activity) : View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !activity.isFinishing) {
            val cutout = insets.displayCutout
            SafeAreaManager.update(
                SafeArea(
                    top = cutout?.safeInsetTop ?: 0,
                    left = cutout?.safeInsetLeft ?: 0,
                    right = cutout?.safeInsetRight ?: 0,
                    bottom = cutout?.safeInsetBottom ?: 0,
                )
            )
        }
        return view.onApplyWindowInsets(insets)
    }
}
