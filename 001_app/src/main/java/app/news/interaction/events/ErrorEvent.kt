/*
 * "data-content-error" event in group "promo-error", with error type in p1 and message in p2.
 */
package app.news.interaction.events

import analytics.event.AnalyticsEvent

class ErrorEvent(errorType: String, message: String?) : AnalyticsEvent(
    groupId = "promo-error",
    eventId = "data-content-error",
    p1 = errorType,
    p2 = message
)
