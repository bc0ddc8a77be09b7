/*
 * Same fields as the creative click event, with immediate left at its default and a different
 * event id.
 */
package com.app.promo.news.events

import analytics.event.AnalyticsEvent

class PromoMainCreativeShowEvent(duration: Long, newsType: String, newsID: String?) : AnalyticsEvent(
    groupId = "promo-main",
    eventId = "creative-show",
    data = newsID,
    param4 = duration,
    param5 = newsType
)
