/*
 * Chooses a gallery implementation by URL pattern and returns it only if that gallery reports it
 * can open the URL; otherwise it returns null.
 */
package app.videogallery.impl

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.videogallery.core.impl.VideoGallery
import com.ixtenix.felis.videogallery.core.impl.VideoGalleryYouTube
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker

internal class VideoGalleryFactory(private val tracker: VideoGalleryTracker, private val session: Session) {

    fun createGallery(activity: FragmentActivity, url: String): VideoGallery? {
        val gallery: VideoGallery? = when {
            // Order matters: the JW prefix also contains "o7internal", so it must be tested before
            // the generic internal case.
            url.startsWith("o7internal://videogallery/jw") -> {
                JwPlayerVideoGallery(activity, tracker, session)
            }
            url.contains("o7internal") -> {
                VideoGalleryController(activity, tracker, session)
            }
            "^(http(s)?://)?((w){3}.)?youtu(be|.be)?(\\.com)?/.+".toRegex().containsMatchIn(url) -> {
                VideoGalleryYouTube(activity, tracker)
            }
            else -> {
                null
            }
        }

        // A non-null candidate is still dropped when canOpen rejects the URL, for example a JW URL
        // whose destinations are unreachable.
        return gallery?.let {
            if (gallery.canOpen(url))
                gallery
            else null
        }
    }
}
