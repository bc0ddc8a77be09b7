/*
 * Analytics event for opening a gallery screen; the current screen goes in info2, and duration and
 * info1 may be null.
 */
package app.videogallery.tracker

import analytics.event.AnalyticsEvent

internal class VideoGalleryScreenOpenEvent(
    duration: Long?,
    info1: String?,
    currentVGScreen: String,
    sessionInstance: Long,
) : AnalyticsEvent(
    category = "vg",
    name = "screen-open",
    duration = duration,
    info1 = info1,
    info2 = currentVGScreen,
    sessionInstance = sessionInstance,
)
