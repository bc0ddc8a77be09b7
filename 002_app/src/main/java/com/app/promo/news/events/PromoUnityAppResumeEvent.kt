/*
 * Parameterless promo-unity event whose elapsedTime is taken from getTimeStamp() when it is
 * created.
 */
package com.app.promo.news.events

import com.app.common.time.getTimeStamp
import analytics.event.AnalyticsEvent

class PromoUnityAppResumeEvent : AnalyticsEvent(
    groupId = "promo-unity",
    eventId = "app-resume",
    elapsedTime = getTimeStamp(),
)
