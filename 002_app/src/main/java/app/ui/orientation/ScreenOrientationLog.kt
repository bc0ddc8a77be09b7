package app.ui.orientation

import org.slf4j.Marker as e
import org.slf4j.MarkerFactory as f_2

/**
 * Internal and top-level, so the whole module shares this one logger.
 */
internal val logger: e = f_2.getMarker("ScreenOrientationImpl")
