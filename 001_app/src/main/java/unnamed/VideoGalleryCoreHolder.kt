package unnamed

import log.marker.Marker
import log.marker.MarkerFactory

/**
 * Маркер журнала событий "VideoGalleryCore".
 */
public object VideoGalleryCoreHolder {

    /**
     * Exposed as a static field, so Java reads it without a getter.
     */
    @JvmField
    public val core: Marker = MarkerFactory.getMarker("VideoGalleryCore")

}
