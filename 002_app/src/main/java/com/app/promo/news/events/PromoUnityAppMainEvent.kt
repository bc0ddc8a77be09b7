/*
 * Promo-unity event with no parameters; its elapsedTime comes from getTimeStamp() at construction.
 */
package com.app.promo.news.events

import com.app.common.time.getTimeStamp
import analytics.event.AnalyticsEvent

class PromoUnityAppMainEvent : AnalyticsEvent(
    groupId = "promo-unity",
    eventId = "app-main",
    elapsedTime = getTimeStamp(),
)
