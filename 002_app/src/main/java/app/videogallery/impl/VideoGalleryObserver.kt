/*
 * Tracks whether a video gallery can be opened for the configured URL and tells the StateListener.
 * The initial state is computed and reported once on creation. After that, each Loading fetch
 * result triggers a recheck, and the listener hears only changes.
 */
package app.videogallery.impl

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.remoteconfig.model.FetchResult
import app.videogallery.listener.StateListener
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class VideoGalleryObserver(
    private val activity: FragmentActivity,
    private val config: Config,
    private val listener: StateListener,
    private val factory: VideoGalleryFactory,
    private val scope: CoroutineScope
): Observer<FetchResult> {

    /**
     * Last state reported to the listener; it stays false until the init check finishes.
     */
    private var isAvailable: Boolean = false

    init {
        scope.launch {
            isAvailable = isAvailable(activity)
            listener.onStateChanged(isAvailable)
        }
    }

    override fun onChanged(result: FetchResult) {
        if (result is FetchResult.Loading) {
            scope.launch {
                val isAvailable = isAvailable(activity = activity)
                if (isAvailable != this@VideoGalleryObserver.isAvailable) {
                    listener.onStateChanged(isAvailable)
                    this@VideoGalleryObserver.isAvailable = isAvailable
                }
            }
        }
    }

    private suspend fun isAvailable(activity: FragmentActivity): Boolean {
        // Available only when the configured URL is non-blank and the factory returns a gallery
        // that accepts it.
        return config.getVideoGallery()?.value?.takeIf { it.isNotBlank() }?.let { factory.createGallery(activity, it) } != null
    }

}
