/*
 * Analytics event for entering the video gallery, carrying time, video id and URL.
 */
package app.videogallery.tracker

import analytics.event.AnalyticsEvent

class EnterEvent(videoId: String?, url: String, time: Long) : AnalyticsEvent(
    category = "vg",
    action = "enter",
    int1 = time,
    str1 = videoId,
    str2 = url,
)
