/*
 * Holds the shared slf4j marker that tags navigation log messages.
 */
package navigation

object NavigationLog {
    val LOG: org.slf4j.Marker = org.slf4j.MarkerFactory.getMarker("Navigation")
}
