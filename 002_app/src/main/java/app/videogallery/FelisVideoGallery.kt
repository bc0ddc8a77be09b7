/*
 * Lets callers listen for video gallery availability and open a gallery, with both calls running
 * on the dependencies' coroutine scope. The listener path observes the config state through a
 * VideoGalleryObserver. open resolves a URL, asks the factory for a gallery that accepts it, and
 * calls onFail when none is found.
 */
package app.videogallery

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenCreated
import f.l.c.f.core.FelisComponent
import app.videogallery.di.VideoGalleryDependencies
import app.videogallery.di.VideoGalleryDependenciesImpl
import app.videogallery.impl.VideoGalleryObserver
import app.videogallery.listener.StateListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object FelisVideoGallery {

    /**
     * Built lazily on first use from FelisComponent.instance.
     */
    private val dependencies: VideoGalleryDependencies by lazy { VideoGalleryDependenciesImpl(FelisComponent.instance) }
    private val scope: CoroutineScope
        get() = dependencies.scope

    @JvmStatic
    fun addAvailableListener(lifecycleOwner: LifecycleOwner, activity: FragmentActivity, listener: StateListener) {
        scope.launch {
            // Suspends until the activity is at least CREATED, and only then registers the
            // observer against lifecycleOwner.
            activity.whenCreated {
                dependencies.config.state.observe(lifecycleOwner, VideoGalleryObserver(activity, dependencies.config, listener, dependencies.factory, scope))
            }
        }
    }

    @JvmStatic
    fun open(activity: FragmentActivity, targetUrl: String? = null, title: String? = null, onFail: () -> Unit = {}) {
        scope.launch {
            // A null or blank targetUrl falls back to the configured gallery URL; if both are
            // missing, onFail runs.
            val url: String? = targetUrl?.takeIf { it.isNotBlank() } ?: dependencies.config.getVideoGallery()?.value
            if (url != null) {
                val gallery = dependencies.factory.createGallery(activity, url)
                if (gallery != null) {
                    gallery.open(url, title)
                }
                else {
                    onFail.invoke()
                }
            }
            else {
                onFail.invoke()
            }
        }
    }
}
