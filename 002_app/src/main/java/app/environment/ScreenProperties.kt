/*
 * Plain value holder for screen width, height, size and dpi.
 */
package app.environment

data class ScreenProperties(val width: Int, val height: Int, val size: Int, val dpi: Int)
