package app.analytics.dispatch

import app.json.JsonSerializer

/**
 * Used to map [LegacyAnalyticsEventJson] to [AnalyticsEvent].
 */
class LegacyEventMapper(
    val jsonParser: dagger.Lazy<JsonSerializer>,
)
