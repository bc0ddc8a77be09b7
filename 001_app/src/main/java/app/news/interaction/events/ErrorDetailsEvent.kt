/*
 * "data-content-error" event in group "promo-error-details": error type in p1, message in p2, plus
 * a data payload, unlike ErrorEvent.
 */
package app.news.interaction.events

import analytics.event.AnalyticsEvent

class ErrorDetailsEvent(errorType: String, message: String?, data: String?) : AnalyticsEvent(
    groupId = "promo-error-details",
    eventId = "data-content-error",
    data = data,
    p1 = errorType,
    p2 = message
)
