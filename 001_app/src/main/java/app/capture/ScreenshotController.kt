package app.capture

import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.navigation.impl.NavigationImpl
import dagger.Lazy
import felis.logging.LoggerHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shows the last game picture behind the navigation screens: when a screen that allows it opens,
 * the engine surface is copied into the container's background, which is cleared once no screen
 * is shown any more.
 */
class ScreenshotController(
    private val finder: SurfaceViewFinder,
    private val mainScope: Lazy<CoroutineScope>,
) : ScreenshotHost, Navigation.VisibilityListener {

    private var activity: FragmentActivity? = null
    private var container: View? = null
    private var shown = false

    override fun attach(navigation: NavigationImpl, activity: FragmentActivity, container: View) {
        this.activity = activity
        this.container = container
        navigation.addVisibilityListener(activity, this)
    }

    override fun onCaptureAllowed(allowed: Boolean) {
        val activity = activity ?: return
        val container = container ?: return
        if (!allowed || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return
        val surfaceView = finder.findSurfaceView(activity.window.decorView) ?: return
        mainScope.get().launch {
            runCatching { finder.requestBitmap(surfaceView) }
                .onSuccess { if (shown) container.background = BitmapDrawable(activity.resources, it) }
                .onFailure { LoggerHolder.logger().warn("Screen capture failed: ${it.message}") }
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        shown = visible
        if (!visible) {
            container?.background = null
        }
    }
}
