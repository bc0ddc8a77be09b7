/*
 * Implements EnvironmentInfo by reading Android Build constants, the Context's resources and
 * package manager, and the default time zone. Every property is a getter, so each read reflects
 * current device state instead of a cached value. The Context is resolved lazily and is only
 * needed for screen info and feature checks.
 */
package app.environment

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import app.signing.DisplayUtil
import dagger.Lazy
import java.util.Date
import java.util.TimeZone

class DeviceEnvironmentInfo(private val context: Lazy<Context>) : EnvironmentInfo {

    override val sdkVersion: Int
        get() = Build.VERSION.SDK_INT

    override val model: String
        get() = Build.MODEL

    override val osVersion: String
        get() = Build.VERSION.RELEASE

    /**
     * Takes the first entry of the supported ABI list, which Android orders by preference.
     */
    override val cpuAbi: String
        get() = Build.SUPPORTED_ABIS[0]

    override val screenInfo: ScreenProperties?
        get() {
            val ctx = context.get()
            val resources = ctx.resources
            val metrics = resources.displayMetrics
            val config = resources.configuration
            // Masking keeps only the screen size bucket bits of screenLayout and drops the other
            // layout flags.
            val deviceScreenSize = config.screenLayout and Configuration
                .SCREENLAYOUT_SIZE_MASK

            // Outside portrait, width and height are swapped so the first two values always
            // describe the portrait shape; for example, landscape metrics of 2400x1080 are passed
            // as 1080 then 2400.
            return when (config.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> ScreenProperties(
                    metrics.widthPixels,
                    metrics.heightPixels,
                    deviceScreenSize,
                    metrics.densityDpi
                )
                else -> ScreenProperties(
                    metrics.heightPixels,
                    metrics.widthPixels,
                    deviceScreenSize,
                    metrics.densityDpi
                )
            }
        }

    /**
     * The when is used as an expression, so it must cover every SensorType value to compile.
     */
    override fun hasFeature(feature: SensorType): Boolean {
        return when (feature) {
            SensorType.Gyroscope -> context.get().packageManager
                .hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)
        }
    }

    override val timezoneOffset: Int
        get() {
            val tz = TimeZone.getDefault()
            val date = Date()
            // The result is in milliseconds for the current instant, so it includes daylight
            // saving when that is in effect.
            return tz.getOffset(date.time)
        }

    override fun getDisplayRatio(activity: Activity): Float {
        // Display.Mode needs API 23, so older devices report a ratio of 1, meaning no scaling.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            1f
        } else {
            val display = DisplayUtil.getDisplay(activity)
            val mode = display.mode
            val width = mode.physicalWidth
            val height = mode.physicalHeight

            val displayMax = Math.max(width, height)

            val screenSize = Point()
            display.getRealSize(screenSize)

            val realMax = Math.max(screenSize.x, screenSize.y)

            // The ratio is above 1 only when the mode's physical size exceeds the real size; for
            // example, physical 2560 against real 1920 gives about 1.33.
            if (displayMax > realMax) {
                displayMax.toFloat() / realMax
            } else {
                1f
            }
        }
    }
}
