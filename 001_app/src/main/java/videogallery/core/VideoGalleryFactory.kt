/*
 * Chooses a gallery implementation for a URL and returns it only if that implementation's
 * canHandle accepts the URL; otherwise it returns null. A URL that matches a branch but is
 * rejected by canHandle also gives null, with no fallback to a later branch.
 */
package videogallery.core

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.videogallery.core.impl.VideoGallery
import com.ixtenix.felis.videogallery.core.impl.VideoGalleryYouTube
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker

class VideoGalleryFactory(

    private val tracker: VideoGalleryTracker,

    private val session: Session,

    ) {

    fun createGallery(

        activity: FragmentActivity,

        url: String,

        ): VideoGallery? {

        // Branches are tried in order. JW showcase URLs also contain "o7internal", so the prefix
        // check must come first, or they would go to the web view gallery.
        return when {
            url.startsWith(
                prefix = JwPlayerVideoGallery.JW_SHOWCASE_URL_BASE,
            ) -> {

                JwPlayerVideoGallery(

                    activity = activity,

                    tracker = tracker,

                    session = session,
                )

            }

            url.contains(
                other = "o7internal",
            ) -> {

                WebViewVideoGallery(

                    activity = activity,

                    session = session,

                    tracker = tracker,
                )

            }

            Regex(
                pattern = "^(http(s)?://)?((w){3}.)?youtu(be|.be)?(\\.com)?/.+",
            ).matches(
                input = url,
            ) -> {

                VideoGalleryYouTube(
                    activity = activity,
                    tracker = tracker,
                )

            }

            else -> null

        }?.takeIf { video_gallery: VideoGallery ->
            video_gallery.canHandle(
                url = url,
            )
        }

    }

}
