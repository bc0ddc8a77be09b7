/*
 * Promo error event passing the error type and optional extra info as param1 and param2; it shares
 * its event id with PromoErrorDetailsEvent.
 */
package com.app.promo.news.events

import analytics.event.AnalyticsEvent

class PromoErrorEvent(errorType: String, additionalInfo: String?) : AnalyticsEvent(
    groupId = "promo-error",
    eventId = "data-content-error",
    param1 = errorType,
    param2 = additionalInfo,
)
