/*
 * Fixed promo-data analytics event whose elapsedTime is read from getTimeStamp() on each
 * construction.
 */
package com.app.promo.news.events

import com.app.common.time.getTimeStamp
import analytics.event.AnalyticsEvent

class PromoDataTsMissingEvent : AnalyticsEvent(
    groupId = "promo-data",
    eventId = "data-ts-missing",
    elapsedTime = getTimeStamp(),
)
