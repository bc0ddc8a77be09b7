/*
 * Builds a ScreenshotController around a SurfaceViewFinder that uses the given dispatchers and
 * lazy main scope, but only when screen capture is supported and enabled.
 */
package app.navigation.capture

import android.content.Context
import android.os.Build
import app.capture.ScreenshotController
import app.capture.ScreenshotHost
import app.capture.SurfaceViewFinder
import app.navigation.ResourceIds
import app.platform.info.AppSettings
import dagger.Lazy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

object ScreenCaptureFactory {
    @JvmStatic
    fun createScreenCapture(
        context: Context,
        environmentInfo: AppSettings,
        mainDispatcher: CoroutineDispatcher,
        defaultDispatcher: CoroutineDispatcher,
        mainScope: Lazy<CoroutineScope>
    ): ScreenshotHost? {
        // Both conditions must hold: API level 24 (N) or higher, and the enable-screen-capture
        // boolean resource set to true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
            context.resources.getBoolean(ResourceIds.felis_navigation_enable_screen_capture)
        ) {
            return ScreenshotController(
                SurfaceViewFinder(environmentInfo, mainDispatcher, defaultDispatcher),
                mainScope
            )
        }
        // Callers receive null when capture is unsupported or disabled.
        return null
    }
}
