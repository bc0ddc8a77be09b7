/*
 * Four screen orientations; isPortrait is true for both portrait variants and false for either
 * landscape one.
 */
package app.remoteconfig.model

enum class ScreenOrientation {
    Portrait, PortraitUpsideDown, LandscapeLeft, LandscapeRight;

    val isPortrait get() = this == Portrait || this == PortraitUpsideDown
}
