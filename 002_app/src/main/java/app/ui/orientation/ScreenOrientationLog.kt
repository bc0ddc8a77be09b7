/*
 * SLF4J marker for tagging screen-orientation log entries with a fixed name.
 */
package app.ui.orientation

import org.slf4j.Marker
import org.slf4j.MarkerFactory

internal val logger: Marker = MarkerFactory.getMarker("ScreenOrientationImpl")
