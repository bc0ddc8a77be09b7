/*
 * Analytics event for entering the video gallery, carrying source, URL and session instance.
 */
package app.videogallery.tracker

import analytics.event.AnalyticsEvent

internal class VideoGalleryEnterEvent(
    source: String?,
    url: String,
    sessionInstance: Long,
) : AnalyticsEvent(
    category = "vg",
    name = "enter",
    info1 = source,
    info2 = url,
    sessionInstance = sessionInstance,
)
