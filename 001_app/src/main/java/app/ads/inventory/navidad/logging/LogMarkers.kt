package app.ads.inventory.navidad.logging

import org.slf4j.Marker
import org.slf4j.MarkerFactory

object LogMarkers {
    /**
     * One marker per ad unit, named after it, so the log of one unit can be told apart.
     */
    @JvmStatic
    fun forAdUnit(adUnit: Any): Marker = MarkerFactory.getMarker(adUnit.toString())
}
