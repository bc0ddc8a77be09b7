/*
 * Supplies one shared SLF4J marker for tagging core log events.
 */
package unnamed

import org.slf4j.Marker
import org.slf4j.MarkerFactory

/**
 * Маркер журнала событий "VideoGalleryCore".
 */
public object VideoGalleryCoreHolder {

    /**
     * JvmField exposes it to Java callers as a plain static field, without a getter.
     */
    @JvmField
    public val core: Marker = MarkerFactory.getMarker("VideoGalleryCore")

}
