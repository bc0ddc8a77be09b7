/*
 * Promo-unity event with no parameters, timed by getTimeStamp() at construction.
 */
package com.app.promo.news.events

import com.app.common.time.getTimeStamp
import analytics.event.AnalyticsEvent

class PromoUnityAppSceneEvent : AnalyticsEvent(
    groupId = "promo-unity",
    eventId = "app-scene",
    elapsedTime = getTimeStamp(),
)
