/*
 * Promo error analytics event carrying the error type, an optional stack trace and an optional
 * value string as data.
 */
package com.app.promo.news.events

import analytics.event.AnalyticsEvent

class PromoErrorDetailsEvent(errorType: String, stackTrace: String?, valueStr: String?) : AnalyticsEvent(
    groupId = "promo-error-details",
    eventId = "data-content-error",
    param1 = errorType,
    param2 = stackTrace,
    data = valueStr,
)
