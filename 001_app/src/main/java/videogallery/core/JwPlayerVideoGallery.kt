/*
 * Opens JW Player gallery links as a chain of navigation targets and restores the session scene
 * when the launched screen returns. canHandle accepts a URL whose deep link is reachable, or, when
 * only the showcase is reachable, a URL with a player-shaped path. open builds the targets,
 * registers this object for results, navigates with a fixed request code, reports the start to the
 * tracker, then saves the current scene and switches to VideoGallery. handleActivityResult puts
 * the saved scene back, so open must run before a matching result arrives.
 */
package videogallery.core

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.navigation.NavigationTarget.DeepLinkTarget
import app.navigation.NavigationTarget.JwVideoGalleryPlayerTarget
import app.navigation.NavigationTarget.JwVideoGalleryPlaylistTarget
import app.navigation.NavigationTarget.JwVideoGalleryShowcaseTarget
import app.navigation.NavigationTarget
import app.util.navigationOf
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.videogallery.core.impl.VideoGallery
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker

internal class JwPlayerVideoGallery(

    private val activity: FragmentActivity,

    private val tracker: VideoGalleryTracker,

    private val session: Session,

    ) : VideoGallery, Navigation.ActivityResultHandler {

    /**
     * Scene that was active before open. It is null until open runs, and requireNotNull in
     * handleActivityResult throws if a matching result arrives first.
     */
    private var pendingScene: Session.Scene? = null

    override fun canHandle(

        url: String,

        ): Boolean {

        val destination = JwVideoGalleryShowcaseTarget

        return when {
            isDestinationReachable(
                target = DeepLinkTarget(
                    deepLink = url,
                ),
                activity = activity,
            ) -> true

            // Fallback when the URL's deep link is not reachable but the showcase is: only
            // four-segment player paths are then accepted.
            isDestinationReachable(
                target = destination,
                activity = activity,
            ) -> {

                Uri.parse(url).pathSegments.let { path_segments: List<String> ->
                    path_segments.isVideoPlayerPath()
                }

            }

            else -> false
        }

    }

    override fun open(

        url: String,

        source: String?,

        ) {

        val uri: Uri = Uri.parse(url)

        val path_segments: List<String> = uri.pathSegments

        val targets = mutableListOf<NavigationTarget>()

        // The showcase target is prepended unless the URL's last path segment is already
        // "showcase".
        if (uri.lastPathSegment != "showcase") {

            targets += JwVideoGalleryShowcaseTarget

        }

        if (path_segments.isVideoPlayerPath()) {

            val playlist_id = path_segments[2]

            val playlist_destination = JwVideoGalleryPlaylistTarget(
                id = playlist_id,
            )

            targets += playlist_destination

            val video_id = path_segments[3]

            val player_destination = JwVideoGalleryPlayerTarget(
                id = video_id,
            )

            targets += player_destination

        } else {

            // Any URL without a player-shaped path is sent as a generic deep link to the URL
            // itself.
            targets += DeepLinkTarget(
                deepLink = url,
            )

        }

        // The handler is registered before navigating so the result tagged with
        // JW_PLAYER_REQUEST_CODE reaches handleActivityResult.
        activity.navigationOf().let { navigation: Navigation ->
            navigation.addResultListener(
                lifecycleOwner = activity,
                resultHandler = this,
            )
            navigation.navigateAll(
                targets = targets,
                requestCode = JW_PLAYER_REQUEST_CODE,
            )
        }

        // The caller's source value is passed as the JW video id and may be null.
        tracker.onVideoStarted(

            jwVideoId = source,

            playerType = VideoGalleryTracker.PlayerType.JwPlayer,

            containerUrl = url,
        )

        // The current scene is read before setScene overwrites it. That way the scene restored
        // later is the one active before the gallery opened.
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

            // Results with any other request code return false, leaving them unclaimed.
            JW_PLAYER_REQUEST_CODE -> {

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

    /**
     * True only for exactly four segments with "player" second. open reads indexes 2 and 3 only
     * after this check passes.
     */
    private fun List<String>.isVideoPlayerPath(

        ): Boolean {

        return size == 4 && get(
            index = 1,
        ) == "player"
    }

    companion object {

        /**
         * URL prefix the factory uses to choose this gallery.
         */
        const val JW_SHOWCASE_URL_BASE =
            "o7internal://videogallery/jw"

        /**
         * Links navigation in open to handleActivityResult. It differs from the web view gallery's
         * 1515, so each gallery claims only its own results.
         */
        private const val JW_PLAYER_REQUEST_CODE =
            1516

    }

}
