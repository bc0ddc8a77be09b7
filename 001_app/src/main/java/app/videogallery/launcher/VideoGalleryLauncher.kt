package app.videogallery.launcher

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenCreated
import app.model.NetworkComponent
import app.videogallery.listener.VideoGalleryListener
import kotlinx.coroutines.launch
import videogallery.core.AvailabilityObserver
import videogallery.di.VideoGalleryComponent
import videogallery.di.VideoGalleryComponentImpl

object VideoGalleryLauncher {

    /**
     * Created on first use; throws if NetworkComponent.getInstance() is null at that moment.
     */
    private val component: VideoGalleryComponent by lazy { VideoGalleryComponentImpl(NetworkComponent.getInstance()!!) }

    private val scope
        get() = component.scope

    @JvmStatic
    fun observeConfig(
        owner: LifecycleOwner,
        activity: FragmentActivity,
        listener: VideoGalleryListener,
    ) {
        scope.launch {
            // Suspends until the activity reaches CREATED, so the observer is never registered
            // earlier.
            activity.whenCreated {
                component.config.observeState().observe(
                    owner,
                    AvailabilityObserver(
                        activity = activity,
                        config = component.config,
                        listener = listener,
                        videoGalleryFactory = component.videoGalleryFactory,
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
            // A null or blank galleryId falls back to the configured videoGalleryId.
            val id = galleryId
                ?.takeIf { it.isNotBlank() }
                ?: component.config.getSettings()?.videoGalleryId

            // Neither the argument nor the settings gave an id.
            if (id == null) {
                onFail()
                return@launch
            }

            // onFail also runs when createGallery returns null or open yields null.
            component.videoGalleryFactory.createGallery(activity, id)
                ?.open(
                    galleryId = id,
                    packageName = packageName,
                ) ?: onFail()
        }
    }
}
