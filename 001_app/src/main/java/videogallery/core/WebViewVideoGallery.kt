/*
 * Opens a URL in the in-app web view screen and restores the session scene when that screen
 * returns. canHandle only asks whether the web view target for the URL is reachable. open
 * registers this object for results, navigates with WEBVIEW_REQUEST_CODE, reports a WebView start
 * to the tracker, then saves the current scene and switches to VideoGallery. A matching result
 * restores the saved scene, so open must run first.
 */
package videogallery.core

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.navigation.NavigationTarget.VideoGalleryTarget as WebViewTarget
import app.util.navigationOf
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.videogallery.core.impl.VideoGallery
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker

internal class WebViewVideoGallery(

    private val activity: FragmentActivity,

    private val tracker: VideoGalleryTracker,

    private val session: Session,

    ) : VideoGallery, Navigation.ActivityResultHandler {

    /**
     * Scene saved by open; requireNotNull in handleActivityResult throws if it is still null.
     */
    private var pendingScene: Session.Scene? = null

    override fun canHandle(

        url: String,

        ): Boolean {

        return isDestinationReachable(
            target = WebViewTarget(
                url = url,
            ),
            activity = activity,
        )

    }

    override fun open(

        url: String,

        source: String?,

        ) {

        // The listener is added before navigate so the result with WEBVIEW_REQUEST_CODE is
        // delivered to this object.
        activity.navigationOf().let { navigation: Navigation ->
            navigation.addResultListener(
                lifecycleOwner = activity,
                resultHandler = this,
            )
            navigation.navigate(
                target = WebViewTarget(
                    url = url,
                ),
                requestCode = WEBVIEW_REQUEST_CODE,
            )
        }

        tracker.onVideoStarted(

            jwVideoId = source,

            playerType = VideoGalleryTracker.PlayerType.WebView,

            containerUrl = url,
        )

        // Read before setScene replaces it, so the pre-gallery scene is the one restored.
        pendingScene = session.scene

        session.setScene(Session.Scene.VideoGallery)

    }

    override fun handleActivityResult(

        requestCode: Int,

        resultCode: Int,

        data: Bundle?,

        ): Boolean {

        return when (
            requestCode
        ) {

            // Only this request code is claimed; all others return false.
            WEBVIEW_REQUEST_CODE -> {

                tracker.onResumed()

                session.setScene(requireNotNull(
                    pendingScene,
                ))

                activity.navigationOf().setActivityResultHandler(
                    resultHandler = this,
                )

                true
            }

            else -> false

        }
    }

    companion object {

        /**
         * Kept distinct from the JW gallery's 1516 so the two handlers never claim each other's
         * results.
         */
        private const val WEBVIEW_REQUEST_CODE =
            1515

    }

}
