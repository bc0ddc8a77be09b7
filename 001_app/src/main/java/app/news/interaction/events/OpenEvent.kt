/*
 * Important "open" event in group "promo-main": value goes to p4, news type to p5, plus the data
 * payload.
 */
package app.news.interaction.events

import analytics.event.AnalyticsEvent

class OpenEvent(value: Long, newsType: String, data: String?) : AnalyticsEvent(
    groupId = "promo-main",
    eventId = "open",
    data = data,
    p4 = value,
    p5 = newsType,
    isImportant = true
)
