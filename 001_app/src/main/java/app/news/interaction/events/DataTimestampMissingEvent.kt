/*
 * Analytics event "data-ts-missing" in group "promo-data", stamped with ConfigSync.loadTimestamp()
 * on construction.
 */
package app.news.interaction.events

import analytics.event.AnalyticsEvent
import app.felis.bridge.ConfigSync

class DataTimestampMissingEvent : AnalyticsEvent(
    groupId = "promo-data",
    eventId = "data-ts-missing",
    timestamp = ConfigSync.loadTimestamp()
)
