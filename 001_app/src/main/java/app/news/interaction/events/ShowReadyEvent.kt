/*
 * Important "show-ready" event in group "promo-main": the string value goes to p2, news type to
 * p5, plus the data payload.
 */
package app.news.interaction.events

import analytics.event.AnalyticsEvent

class ShowReadyEvent(value: String?, newsType: String, data: String?) : AnalyticsEvent(
    groupId = "promo-main",
    eventId = "show-ready",
    data = data,
    p2 = value,
    p5 = newsType,
    isImportant = true
)
