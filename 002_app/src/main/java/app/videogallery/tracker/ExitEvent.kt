/*
 * Analytics event for leaving the video gallery. Session length goes to duration, the two video
 * lists to the string fields, and watch time and duration to the integer fields.
 */
package app.videogallery.tracker

import analytics.event.AnalyticsEvent

class ExitEvent(
    sessionDuration: Long,
    uniqueVideos: String,
    completedVideos: String,
    watchTime: Long,
    duration: Long,
) : AnalyticsEvent(
    category = "vg",
    action = "exit",
    duration = sessionDuration,
    str1 = uniqueVideos,
    str2 = completedVideos,
    int1 = watchTime,
    int2 = duration,
)
