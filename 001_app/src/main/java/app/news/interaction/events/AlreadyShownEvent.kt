/*
 * Analytics event "already-shown" in group "promo-main", with news type as p5.
 */
package app.news.interaction.events

import analytics.event.AnalyticsEvent

class AlreadyShownEvent(newsType: String) : AnalyticsEvent(
    groupId = "promo-main",
    eventId = "already-shown",
    p5 = newsType
)
