/*
 * Analytics event for opening a gallery screen; the nullable time fills duration, while the
 * duration argument goes to int1.
 */
package app.videogallery.tracker

import analytics.event.AnalyticsEvent

class ScreenOpenEvent(time: Long?, videoId: String?, currentVGScreen: String, duration: Long) :
    AnalyticsEvent(
        category = "vg",
        action = "screen-open",
        duration = time,
        str1 = videoId,
        str2 = currentVGScreen,
        int1 = duration,
    )
