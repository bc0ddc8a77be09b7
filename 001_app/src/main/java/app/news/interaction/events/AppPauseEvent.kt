/*
 * Analytics event "app-pause" in group "promo-unity", carrying value as p3 and stamped with
 * ConfigSync.loadTimestamp() on construction.
 */
package app.news.interaction.events

import analytics.event.AnalyticsEvent
import app.felis.bridge.ConfigSync

class AppPauseEvent(value: Long) : AnalyticsEvent(
    groupId = "promo-unity",
    eventId = "app-pause",
    timestamp = ConfigSync.loadTimestamp(),
    p3 = value
)
