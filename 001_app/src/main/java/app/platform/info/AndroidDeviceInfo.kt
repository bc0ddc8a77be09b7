/*
 * Builds the DeviceInfo answers from platform Build constants, the context's resources and display
 * metrics, the package manager and the default time zone. The context comes through a dagger.Lazy
 * and is fetched with get() inside each member that needs it. So nothing is read at construction,
 * and each property or call reads the platform values again when it runs.
 */
package app.platform.info

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.view.Display
import felis.util.DisplayUtils
import java.util.Date
import java.util.TimeZone
import kotlin.math.max

class AndroidDeviceInfo(private val context: dagger.Lazy<Context>) : DeviceInfo {

    override val sdkVersion: Int
        get() = Build.VERSION.SDK_INT

    override val deviceModel: String
        get() = Build.MODEL

    override val primaryAbi: String
        get() = Build.SUPPORTED_ABIS[0]

    override val screenProperties: ScreenProperties
        get() {
            val context = context.get()
            val displayMetrics = context.resources.displayMetrics
            val configuration = context.resources.configuration
            // Masking screenLayout keeps only the size-class bits, because the same int also
            // carries other layout flags.
            val size = (configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK)
            return if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ScreenProperties(
                    width = displayMetrics.widthPixels,
                    height = displayMetrics.heightPixels,
                    size = size,
                    dpi = displayMetrics.densityDpi
                )
            } else {
                // Any orientation other than portrait swaps the metrics so values read as in
                // portrait: for example, landscape metrics of 2340x1080 give width 1080 and height
                // 2340.
                ScreenProperties(
                    width = displayMetrics.heightPixels,
                    height = displayMetrics.widthPixels,
                    size = size,
                    dpi = displayMetrics.densityDpi
                )
            }
        }

    override fun hasFeature(feature: FeatureType): Boolean {
        val context = context.get()
        val packageManager = context.packageManager
        return when (feature) {
            FeatureType.Gyroscope -> packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)
        }
    }

    override fun getTimeZoneOffset(): Int {
        val timeZone = TimeZone.getDefault()
        // The result is in milliseconds from UTC at the current instant, with daylight saving
        // included, so it can change during the year.
        return timeZone.getOffset(Date().time)
    }

    override fun getDisplayScale(activity: Activity): Float {
        val displayScale: Float
        // Display.getMode needs API 23, so older devices always report a scale of 1.
        if (Build.VERSION.SDK_INT >= 23) {
            val display: Display = DisplayUtils.getDisplay(activity)
            val mode = display.mode
            val modeSize: Int = max(mode.physicalWidth, mode.physicalHeight)
            val realSize: Point = Point()
            display.getRealSize(realSize)
            val realSizeMax = max(realSize.x, realSize.y)
            // The scale is the mode's physical long side over the current long side: a 3120 mode
            // shown at 2340 gives 3120 / 2340 ≈ 1.33, and equal sizes give 1.
            displayScale = if (modeSize > realSizeMax) {
                modeSize.toFloat() / realSizeMax.toFloat()
            } else {
                1.0f
            }
        } else {
            displayScale = 1.0f
        }
        return displayScale
    }

    override fun getOsVersion(): String {
        return Build.VERSION.RELEASE;
    }

    override fun displaySize(): android.util.Size {
        // Unlike screenProperties, the size is not swapped for orientation, so width and height
        // follow the current rotation.
        val displayMetrics = context.get().resources.displayMetrics
        return android.util.Size(displayMetrics.widthPixels, displayMetrics.heightPixels)
    }
}
