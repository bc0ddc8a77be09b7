/*
 * Analytics event for leaving the video gallery, carrying duration, unique and completed video
 * strings, and session counters.
 */
package app.videogallery.tracker

import analytics.event.AnalyticsEvent

internal class VideoGalleryExitEvent(
    duration: Long,
    uniqueVideos: String,
    completedVideos: String,
    sessionInstance: Long,
    totalSessions: Long,
) : AnalyticsEvent(
    category = "vg",
    name = "exit",
    duration = duration,
    info1 = uniqueVideos,
    info2 = completedVideos,
    sessionInstance = sessionInstance,
    totalSessions = totalSessions,
)
