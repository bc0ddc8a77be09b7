package app.platform.info

import android.app.Activity

interface DeviceInfo {
    val sdkVersion: Int
    val deviceModel: String
    val primaryAbi: String
    val screenProperties: ScreenProperties
    fun hasFeature(feature: FeatureType): Boolean
    /**
     * Milliseconds from UTC at the current instant, daylight saving included.
     */
    fun getTimeZoneOffset(): Int
    fun getDisplayScale(activity: Activity): Float
    fun getOsVersion() : String
    /**
     * The display's current width and height in pixels, as the resources report them.
     */
    fun displaySize(): android.util.Size
}
