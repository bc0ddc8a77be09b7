/*
 * Promo-unity event timed by getTimeStamp() that passes the given duration in param3, where
 * promo-main events use param4.
 */
package com.app.promo.news.events

import com.app.common.time.getTimeStamp
import analytics.event.AnalyticsEvent

class PromoUnityAppPauseEvent(duration: Long) : AnalyticsEvent(
    groupId = "promo-unity",
    eventId = "app-pause",
    elapsedTime = getTimeStamp(),
    param3 = duration,
)
