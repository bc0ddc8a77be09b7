package app.capture

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.navigation.impl.NavigationImpl

/**
 * Listens to the navigation it is attached to: before a screen opens it is told whether the game
 * picture may be captured behind it.
 */
interface ScreenshotHost {
    fun attach(navigation: NavigationImpl, activity: FragmentActivity, container: View)

    fun onCaptureAllowed(allowed: Boolean)
}
