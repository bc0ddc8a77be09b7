/*
 * "creative-show" event in group "promo-main": value in p4, news type in p5, plus the data
 * payload.
 */
package app.news.interaction.events

import analytics.event.AnalyticsEvent

class CreativeShowEvent(value: Long, newsType: String, data: String?) : AnalyticsEvent(
    groupId = "promo-main",
    eventId = "creative-show",
    data = data,
    p4 = value,
    p5 = newsType
)
