package com.ixtenix.felis.videogallery.core.tracker

import androidx.annotation.Keep
import androidx.lifecycle.Lifecycle

/**
 * Video gallery tracker.
 */
interface VideoGalleryTracker {

    /**
     * Video gallery screens.
     */
    @Keep
    enum class Screen {
        ShowCase,
        Playlist,
        Player,
    }

    /**
     * Selection source.
     */
    enum class SelectionSource(vgSelectionSource: String) {

        /**
         * vgSelectionSource is a constructor parameter, not a property, so the string is not
         * readable from a constant.
         */
        PlayButton("play-button"),
        AutoPlayNext("auto-play-next"),
        MoreVideos("more-videos"),
        Playlist("playlist");
    }

    /**
     * Player types.
     */
    enum class PlayerType {

        JwPlayer,
        WebView,
        Youtube
    }

    /**
     * End reasons.
     */
    enum class EndReason(val label: String) {

        /**
         * Each end reason carries a readable label, for example Complete gives "completed".
         */
        Complete("completed"),
        Exit("gallery-exit"),
        NewVideoStart("new-video-start"),
        SwitchScreen("switch-screen")
    }

    /**
     * Observe lifecycle events.
     */
    fun observeLifecycle(lifecycle: Lifecycle)

    /**
     * Call when a screen is opened.
     */
    fun onScreenOpen(screen: Screen, name: String? = null)

    /**
     * Call when activity gets resumed.
     */
    fun onResumed()

    /**
     * Track when a video is selected.
     */
    fun onVideoSelected(videoId: String, source: SelectionSource, name: String? = null)

    /**
     * Track when a video starts playing.
     */
    fun onVideoStarted(jwVideoId: String?, playerType: PlayerType, containerUrl: String)
}
