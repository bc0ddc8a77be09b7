package app.environment

import android.app.Activity

interface EnvironmentInfo {
    val sdkVersion: Int

    val model: String

    val osVersion: String

    val cpuAbi: String

    val screenInfo: ScreenProperties?

    fun hasFeature(feature: SensorType): Boolean

    /**
     * Offset from UTC in milliseconds at the current moment, so daylight saving is included.
     */
    val timezoneOffset: Int

    /**
     * Return the ratio between physical resolution and reported resolution.
     * 1 represent no difference and any value no 1 mean that the physical resolution is different than the one inside the code resources or the default configuration.
     */
    fun getDisplayRatio(activity: Activity): Float
}
