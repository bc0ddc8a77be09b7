/*
 * Immediate promo-main event that puts the nullable network name in param2 and sends no duration.
 */
package com.app.promo.news.events

import analytics.event.AnalyticsEvent

class PromoMainShowReadyEvent(network: String?, newsType: String, newsID: String?) : AnalyticsEvent(
    groupId = "promo-main",
    eventId = "show-ready",
    immediate = true,
    data = newsID,
    param2 = network,
    param5 = newsType
)
