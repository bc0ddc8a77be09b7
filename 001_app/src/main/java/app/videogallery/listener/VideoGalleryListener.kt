package app.videogallery.listener

internal interface VideoGalleryListener {
    /**
     * Single callback that receives a Boolean outcome.
     */
    fun onResult(result: Boolean)
}
