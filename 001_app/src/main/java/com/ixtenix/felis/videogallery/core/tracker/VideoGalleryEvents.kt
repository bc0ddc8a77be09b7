/*
 * Defines the analytics event sent when a gallery video finishes. It is an AnalyticsEvent with
 * action vg-video and label finish, and each constructor value passes through to its base field,
 * with completed going to vgCompletedVideo. FinishData holds the ad roll counts and the unique
 * seconds played, and its @Json names are the keys Moshi uses.
 */
package com.ixtenix.felis.videogallery.core.tracker

import analytics.event.AnalyticsEvent
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class VideoGalleryEvents {

    class Finish(
        totalVideoPlayTime: Long,
        endReason: String,
        videoId: String,
        vgSequenceNumber: Long,
        videoDuration: Long,
        completed: String,
        data: String,
    ) : AnalyticsEvent(
        action = "vg-video",
        label = "finish",
        totalVideoPlayTime = totalVideoPlayTime,
        endReason = endReason,
        videoId = videoId,
        vgSequenceNumber = vgSequenceNumber,
        videoDuration = videoDuration,
        vgCompletedVideo = completed,
        data = data,
    ) {

        @JsonClass(generateAdapter = true)
        data class FinishData(
            @Json(name = "pre-rolls") val preRolls: Long,
            @Json(name = "mid-rolls") val midRolls: Long,
            @Json(name = "post-roll") val postRoll: Long,
            @Json(name = "uniqueVideoSecondsPlayed") val uniqueVideoSecondsPlayed: Long,
        )
    }
}
