/*
 * Promo-main analytics event carrying only the news type, in param5.
 */
package com.app.promo.news.events

import analytics.event.AnalyticsEvent

class PromoMainAlreadyShownEvent(newsType: String) : AnalyticsEvent(
    groupId = "promo-main",
    eventId = "already-shown",
    param5 = newsType
)
