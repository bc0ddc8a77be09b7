/*
 * Four device orientations, where isPortrait is true for Portrait and PortraitUpsideDown.
 */
package app.remote.config.model

enum class Orientation {

    Portrait,

    PortraitUpsideDown,

    LandscapeLeft,

    LandscapeRight;

    fun isPortrait() = this == Portrait || this == PortraitUpsideDown
}
