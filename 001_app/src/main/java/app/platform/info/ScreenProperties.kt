/*
 * Screen width, height, size class and dpi, as filled in by AndroidDeviceInfo.
 */
package app.platform.info

data class ScreenProperties(val width: Int, val height: Int, val size : Int, val dpi: Int)
