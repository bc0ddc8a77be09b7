/*
 * Marked immediate, like the close event; the duration goes to param4, the news type to param5 and
 * the news id to data.
 */
package com.app.promo.news.events

import analytics.event.AnalyticsEvent

class PromoMainOpenEvent(duration: Long, newsType: String, newsID: String?) : AnalyticsEvent(
    groupId = "promo-main",
    eventId = "open",
    immediate = true,
    data = newsID,
    param4 = duration,
    param5 = newsType
)
