/*
 * Opens JW Player gallery URLs by building a stack of navigation destinations and starting it with
 * request code 1516. open saves the current session scene, switches to VideoGallery and registers
 * this object as a result listener. onNavigationResult then tracks the close, restores the saved
 * scene and unregisters itself. canOpen accepts a URL whose deep link is reachable, or a player
 * path when the showcase screen is reachable.
 */
package app.videogallery.impl

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import navigation.NavigationDestination
import app.utils.AppUtils
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.videogallery.core.impl.VideoGallery
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker

internal class JwPlayerVideoGallery(private val activity: FragmentActivity, private val tracker: VideoGalleryTracker, private val session: Session): VideoGallery, Navigation.ResultListener {

    /**
     * Scene saved by open so it can be restored on close; onNavigationResult throws
     * IllegalArgumentException if it is still null.
     */
    private var scene: Session.Scene? = null

    override fun canOpen(url: String): Boolean {
        return if (isDestinationReachable(NavigationDestination.DeepLinkDestination(url), activity)) {
            true
        }
        else if (isDestinationReachable(NavigationDestination.JwVideoGalleryShowcaseDestination, activity)) {
            val segments = Uri.parse(url).pathSegments
            isPlayerPath(segments)
        }
        else {
            false
        }
    }

    override fun onNavigationResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean {
        if (requestCode == 1516) {
            tracker.trackClose()

            session.setScene((scene ?: throw IllegalArgumentException("Required value was null.")))

            AppUtils.getNavigation(activity).removeResultListener(this)

            return true
        }

        return false
    }

    override fun open(url: String, title: String?) {
        val uri = Uri.parse(url)
        val segments = uri.pathSegments
        val destinations: MutableList<NavigationDestination> = mutableListOf()
        if (uri.lastPathSegment != "showcase") {
            destinations += NavigationDestination.JwVideoGalleryShowcaseDestination
        }
        if (isPlayerPath(segments)) {
            val playlistId = segments[PLAYLIST_SEGMENT]
            destinations += NavigationDestination.JwVideoGalleryPlaylistDestination(playlistId)
            val videoId = segments[VIDEO_ID_SEGMENT]
            destinations += NavigationDestination.JwVideoGalleryPlayerDestination(videoId)
        }
        else {
            destinations += NavigationDestination.DeepLinkDestination(url)
        }

        AppUtils.getNavigation(activity).let { navigation ->
            navigation.addResultListener(activity, this)
            navigation.navigate(destinations, 1516)
        }
        tracker.trackOpen(title, VideoGalleryTracker.Type.JwPlayer, url)

        scene = session.getScene()
        session.setScene(Session.Scene.VideoGallery)
    }

    private fun isPlayerPath(segments: List<String>): Boolean {
        // Exactly four segments with "player" second; segment 0 is not checked.
        return segments.size == 4 && segments[1] == "player"
    }

    private companion object {
        const val PLAYLIST_SEGMENT = 2
        const val VIDEO_ID_SEGMENT = 3
    }
}
