/*
 * Opens a video gallery URL in a web view destination for a result and wraps that visit in tracker
 * enter and exit calls and a session scene switch. open registers this object as a navigation
 * result listener, saves the current scene and sets the VideoGallery scene. When the gallery's
 * request code comes back, onNavigationResult reports the exit, restores the saved scene and
 * unregisters. The two calls must therefore happen in that order.
 */
package app.videogallery.impl

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.utils.AppUtils
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.videogallery.core.impl.VideoGallery
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import navigation.VideoGalleryWebViewDestination

class VideoGalleryController(
    private val activity: FragmentActivity,
    private val tracker: VideoGalleryTracker,
    private val session: Session,
) : VideoGallery, Navigation.Listener {

    // Scene that was active before the gallery opened, restored when it closes
    private var pendingScene: Session.Scene? = null

    override fun onNavigationResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean {
        if (requestCode == REQUEST_VIDEO_GALLERY_WEBVIEW) {
            tracker.onExit()
            // requireNotNull throws if this request code returns on an instance where open never
            // ran.
            session.setScene(requireNotNull(pendingScene))
            AppUtils.getNavigation(activity).removeResultListener(this)
            return true
        }
        return false
    }

    override fun canOpen(url: String): Boolean {
        return isDestinationReachable(
            VideoGalleryWebViewDestination(url),
            activity,
        )
    }

    override fun open(url: String, source: String?) {
        val navigation = AppUtils.getNavigation(activity)
        // Registering before navigating lets the result for request code 1515 reach
        // onNavigationResult.
        navigation.addResultListener(activity, this)
        navigation.navigateForResult(VideoGalleryWebViewDestination(url), REQUEST_VIDEO_GALLERY_WEBVIEW)

        tracker.onEnter(source, VideoGalleryTracker.Type.WebView, url)
        pendingScene = session.getScene()
        session.setScene(Session.Scene.VideoGallery)
    }

    companion object {

        private const val REQUEST_VIDEO_GALLERY_WEBVIEW = 1515
    }
}
