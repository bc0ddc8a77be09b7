/*
 * Carries the same duration, news type and nullable id as the close event, but leaves immediate at
 * its default.
 */
package com.app.promo.news.events

import analytics.event.AnalyticsEvent

class PromoMainCreativeClickEvent(duration: Long, newsType: String, newsID: String?) : AnalyticsEvent(
    groupId = "promo-main",
    eventId = "creative-click",
    data = newsID,
    param4 = duration,
    param5 = newsType
)
