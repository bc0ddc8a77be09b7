/*
 * Looks up the SurfaceView under the activity's decor view and asks the finder for its bitmap,
 * throwing PixelCopyException when no SurfaceView is found.
 */
package app.capture

import android.app.Activity
import android.graphics.Bitmap

private suspend fun captureSurface(
    capturer: SurfaceViewFinder,
    activity: Activity
): Bitmap {
    val rootView = activity.window.decorView
    val surfaceView = capturer.findSurfaceView(rootView)
        ?: throw SurfaceViewFinder.PixelCopyException("SurfaceView was not found")

    return capturer.requestBitmap(surfaceView)
}
