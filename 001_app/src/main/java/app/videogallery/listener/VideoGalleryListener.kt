/*
 * Callback reporting whether the video gallery is available.
 */
package app.videogallery.listener

interface VideoGalleryListener {
    fun onResult(available: Boolean)
}
