/*
 * Holds a single SLF4J marker for tagging screen-orientation log output.
 */
package app.orientation

import org.slf4j.Marker
import org.slf4j.MarkerFactory

internal object ScreenOrientationLog {
    val LOG: Marker = MarkerFactory.getMarker("ScreenOrientationImpl")
}
