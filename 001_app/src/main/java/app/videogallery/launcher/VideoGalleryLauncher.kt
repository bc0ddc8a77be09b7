/*
 * Offers static entry points that lazily build the video gallery component and run gallery work in
 * its coroutine scope. observeConfig waits until the activity is created, then attaches an
 * AvailabilityObserver to the config state for the owner's lifecycle. openGallery resolves a
 * gallery id and asks the factory for a gallery, calling onFail when resolution or creation yields
 * null. One component instance is shared by every call.
 */
package app.videogallery.launcher

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenCreated
import app.model.NetworkComponent
import app.videogallery.listener.VideoGalleryListener
import kotlinx.coroutines.launch
import videogallery.core.AvailabilityObserver
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import videogallery.di.VideoGalleryDependencies as VideoGalleryComponent
import videogallery.di.VideoGalleryComponentImpl

object VideoGalleryLauncher {

    /**
     * Lazy's default mode is synchronized, so concurrent first accesses still create a single
     * component.
     */
    private val component: VideoGalleryComponent by lazy { VideoGalleryComponentImpl(NetworkComponent.instance) }

    private val scope
        get() = component.scope

    /** The gallery's tracker, which the engine activity has observe its lifecycle. */
    @JvmStatic
    val tracker: VideoGalleryTracker
        get() = component.tracker

    @JvmStatic
    fun observeConfig(
        owner: LifecycleOwner,
        activity: FragmentActivity,
        listener: VideoGalleryListener,
    ) {
        scope.launch {
            // whenCreated suspends until the activity reaches CREATED, so the observer is never
            // attached earlier.
            activity.whenCreated {
                component.config.observeState().observe(
                    owner,
                    AvailabilityObserver(
                        activity = activity,
                        config = component.config,
                        listener = listener,
                        factory = component.videoGalleryFactory,
                        scope = scope
                    )
                )
            }
        }
    }

    @JvmStatic
    fun openGallery(
        activity: FragmentActivity,
        galleryId: String? = null,
        packageName: String? = null,
        onFail: () -> Unit = {},
    ) {
        scope.launch {
            // A blank argument such as " " is treated like null and falls back to the configured
            // gallery value.
            val id = galleryId
                ?.takeIf { it.isNotBlank() }
                ?: component.config.getVideoGallery()?.value

            if (id == null) {
                onFail()
                return@launch
            }

            // If createGallery returns null, the safe call skips open and the elvis runs onFail.
            component.videoGalleryFactory.createGallery(activity, id)
                ?.open(
                    url = id,
                    videoId = packageName,
                ) ?: onFail()
        }
    }
}
