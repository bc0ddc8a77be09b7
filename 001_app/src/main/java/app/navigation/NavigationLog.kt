/*
 * Holds the shared slf4j marker that tags all navigation log messages.
 */
package app.navigation

import org.slf4j.Marker
import org.slf4j.MarkerFactory

object NavigationLog {
    @JvmField
    val log: Marker = MarkerFactory.getMarker("Navigation")
}
