/*
 * Analytics event "app-scene" in group "promo-unity", stamped with ConfigSync.loadTimestamp() on
 * construction.
 */
package app.news.interaction.events

import analytics.event.AnalyticsEvent
import app.felis.bridge.ConfigSync

class AppSceneEvent : AnalyticsEvent(
    groupId = "promo-unity",
    eventId = "app-scene",
    timestamp = ConfigSync.loadTimestamp()
)
