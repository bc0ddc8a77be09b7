package com.ixtenix.felis.videogallery.core.tracker.model

import android.os.SystemClock
import com.squareup.moshi.Json

/**
 * The video being watched in the gallery: its id and title, whether it plays, the seconds of it
 * that were played and whether it was finished (reported). Timing comes from Tracker, from the
 * moment the video was chosen.
 */
class Video(
    @Json(name = "videoId")
    var videoId: String? = null,
    @Json(name = "title")
    var title: String? = null,
    @Json(name = "playing")
    var playing: Boolean = false,
    @Json(name = "autoplay")
    var autoplay: Boolean = false,
    @Json(name = "finished")
    var finished: Boolean = false,
    @Json(name = "playedSegments")
    var playedSegments: MutableSet<Long> = mutableSetOf(),
) : Tracker() {

    /** A video counts as started once it is known which one plays. */
    val started: Boolean get() = videoId != null

    /** Seconds since the video was chosen. */
    val watchedSeconds: Long get() = (SystemClock.elapsedRealtime() - startTime) / 1000

    override fun toString(): String = "Video(${super.toString()}, videoId=$videoId, title=$title, " +
            "playing=$playing, finished=$finished)"
}
