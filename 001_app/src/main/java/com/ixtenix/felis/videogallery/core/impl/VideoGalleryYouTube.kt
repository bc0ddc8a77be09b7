/*
 * Opens YouTube links outside the app and reports to the tracker both the start and the return.
 * open registers this object as a lifecycle observer and sets resumePending. The first onResume
 * after that clears the flag, unregisters the observer and calls tracker.onResumed.
 */
package com.ixtenix.felis.videogallery.core.impl

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.util.openUri
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker

internal class VideoGalleryYouTube(
    private val activity: FragmentActivity,
    private val tracker: VideoGalleryTracker,
) : VideoGallery, DefaultLifecycleObserver {

    private var resumePending: Boolean = false

    override fun canHandle(url: String): Boolean {
        return Regex(youtubeRegex).matches(url)
    }

    override fun open(url: String, videoId: String?) {
        activity.lifecycle.addObserver(this)
        tracker.onVideoStarted(videoId, VideoGalleryTracker.PlayerType.Youtube, url)
        resumePending = true
        openUri(url, activity)
    }

    override fun onResume(owner: LifecycleOwner) {
        if (resumePending) {
            activity.lifecycle.removeObserver(this)
            resumePending = false
            tracker.onResumed()
        }
    }

    companion object {
        private const val youtubeRegex = "^(http(s)?://)?((w){3}.)?youtu(be|.be)?(\\.com)?/.+"
    }
}
