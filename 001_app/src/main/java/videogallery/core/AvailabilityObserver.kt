/*
 * Decides whether the configured video gallery URL can actually be opened, and tells the listener.
 * On construction it launches a check in the given scope and always reports that first result.
 * After that, each Idle fetch state passed to onChanged starts a recheck, and the listener is
 * called only when the answer differs from the stored flag. Both coroutines read and write the
 * same flag.
 */
package videogallery.core

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.remote.config.model.FetchState
import app.videogallery.listener.VideoGalleryListener
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AvailabilityObserver(

    private val activity: FragmentActivity,

    private val config: Config,

    private val listener: VideoGalleryListener,

    private val factory: VideoGalleryFactory,

    private val scope: CoroutineScope,

    ) : Observer<FetchState?> {

    /**
     * Last reported availability. It starts false and is overwritten by the initial check. Later
     * checks compare against it so repeated equal results are not sent again.
     */
    private var available: Boolean = false

    init {

        // Initial availability check.
        scope.launch {

            available = isAvailable(
                activity = activity,
            )

            listener.onResult(
                available = available,
            )

        }

    }

    override fun onChanged(value: FetchState?) {

        // Only Idle triggers a recheck; every other state, and null, is ignored.
        if (value is FetchState.Idle) {

            // The remote config has been updated, check for changes.

            scope.launch {

                val new_available: Boolean =
                    isAvailable(
                        activity = activity,
                    )

                // The listener is notified before the flag is updated, so during the callback the
                // flag still holds the old value.
                if (new_available != available) {

                    listener.onResult(
                        available = new_available,
                    )

                    available = new_available

                }

            }

        }

    }

    private suspend fun isAvailable(

        activity: FragmentActivity,

        ): Boolean {

        // A null config entry, a null value or a blank URL all give false. Otherwise the result is
        // true only when the factory returns a gallery, and the factory in turn requires that
        // gallery's canHandle to accept the URL.
        return config.getVideoGallery()?.value?.takeIf { url: String ->
            url.isNotBlank()
        }?.let { url: String ->
            factory.createGallery(
                activity = activity,
                url = url,
            ) != null
        } ?: false

    }

}
