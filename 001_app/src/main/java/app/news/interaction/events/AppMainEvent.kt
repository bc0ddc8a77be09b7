/*
 * Analytics event "app-main" in group "promo-unity", stamped with ConfigSync.loadTimestamp() on
 * construction.
 */
package app.news.interaction.events

import analytics.event.AnalyticsEvent
import app.felis.bridge.ConfigSync

class AppMainEvent : AnalyticsEvent(
    groupId = "promo-unity",
    eventId = "app-main",
    timestamp = ConfigSync.loadTimestamp()
)
