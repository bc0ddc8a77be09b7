/*
 * Marked immediate; sends the duration as param4, the news type as param5 and the nullable news id
 * as data.
 */
package com.app.promo.news.events

import analytics.event.AnalyticsEvent

class PromoMainCloseEvent(duration: Long, newsType: String, newsID: String?) : AnalyticsEvent(
    groupId = "promo-main",
    eventId = "close",
    immediate = true,
    data = newsID,
    param4 = duration,
    param5 = newsType
)
