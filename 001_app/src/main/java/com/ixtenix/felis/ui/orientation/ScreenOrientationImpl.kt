/*
 * Tracks device rotation from the orientation sensor and reports coarse orientation changes to a
 * listener. start works out whether the device's natural orientation is landscape and builds a
 * sensor listener that maps raw degrees to an Orientation. It then registers this object as a
 * lifecycle observer, so the sensor is enabled on resume and disabled on pause. The listener field
 * is assigned before the observer is added, so any callbacks replayed at once for an
 * already-resumed owner find it set.
 */
package com.ixtenix.felis.ui.orientation

import android.content.Context
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.hardware.SensorManager
import android.view.OrientationEventListener
import android.view.Surface.ROTATION_0
import android.view.Surface.ROTATION_180
import android.view.Surface.ROTATION_270
import android.view.Surface.ROTATION_90
import android.view.WindowManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.orientation.ScreenOrientationController
import app.orientation.ScreenOrientationController.Orientation
import app.orientation.ScreenOrientationLog
import felis.logging.LoggerHolder

class ScreenOrientationImpl : ScreenOrientationController, DefaultLifecycleObserver {

    private class OrientationListener(
        context: Context,
        private val impl: ScreenOrientationImpl,
        private val naturalLandscape: Boolean,
        private val listener: ScreenOrientationController.OrientationListener
    ) : OrientationEventListener(context, SensorManager.SENSOR_DELAY_UI) {

        /**
         * Starts as Portrait, so a first reading that maps to Portrait is not reported. Only
         * changes from the last reported value reach the listener.
         */
        private var currentOrientation: ScreenOrientationController.Orientation = Orientation.Portrait

        override fun onOrientationChanged(degrees: Int) {
            // Readings outside the four windows map to null and are ignored, so tilts near the
            // diagonals leave the reported orientation unchanged.
            impl.getDeviceOrientation(naturalLandscape, degrees)?.let { newOrientation ->
                if (currentOrientation != newOrientation) {
                    currentOrientation = newOrientation
                    listener.onOrientationChanged(newOrientation)
                }
            }
        }
    }

    /**
     * Uses windows around 0, 90, 180 and 270 degrees, shifted by a quarter turn for
     * natural-landscape devices. For example, 270 gives Landscape on a natural-portrait device but
     * ReversePortrait on a natural-landscape one. The sensor's -1 for a device lying flat matches
     * no range and yields null.
     */
    private fun getDeviceOrientation(naturalLandscape: Boolean, degrees: Int): Orientation? {
        return when (degrees) {
            in 255..285 -> if (naturalLandscape) Orientation.ReversePortrait else Orientation.Landscape
            in 75..105 -> if (naturalLandscape) Orientation.Portrait else Orientation.ReverseLandscape
            in 0..15, in 344..Int.MAX_VALUE -> if (naturalLandscape) Orientation.Landscape else Orientation.Portrait
            in 165..195 -> if (naturalLandscape) Orientation.ReverseLandscape else Orientation.ReversePortrait
            else -> null
        }
    }

    private lateinit var orientationEventListener: OrientationEventListener

    override fun start(context: Context, lifecycleOwner: LifecycleOwner, listener: ScreenOrientationController.OrientationListener) {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val config = context.resources.configuration

        val rotation = windowManager.defaultDisplay.rotation
        // Landscape is natural when an unrotated display (0 or 180) is in landscape, or a
        // quarter-turned display (90 or 270) is in portrait. For example, ROTATION_0 with
        // ORIENTATION_LANDSCAPE gives true.
        val naturalLandscape = (
                ((rotation == ROTATION_0 || rotation == ROTATION_180) && config.orientation == ORIENTATION_LANDSCAPE) ||
                        ((rotation == ROTATION_90 || rotation == ROTATION_270) && config.orientation == ORIENTATION_PORTRAIT)
                )

        LoggerHolder.logger.debug(ScreenOrientationLog.LOG, "Detected ${if (naturalLandscape) "LANDSCAPE" else "PORTRAIT"} as the natural orientation of the device")

        orientationEventListener = OrientationListener(context, this, naturalLandscape, listener)
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        orientationEventListener.disable()
    }

    override fun onResume(owner: LifecycleOwner) {
        orientationEventListener.enable()
    }

    companion object
}
