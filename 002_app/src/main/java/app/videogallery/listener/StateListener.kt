/*
 * Callback that reports a playback state change as a single playing flag.
 */
package app.videogallery.listener

interface StateListener {
    fun onStateChanged(playing: Boolean)
}
