package app.felis.activity

import analytics.event.AnalyticsEvent

/**
 * Analytics event with group "felis-activity" and name "finish". The click id goes into p2 and the
 * reached level into p3, and either may be null.
 */
class FelisActivityFinish(clickId: String?, reachedLevel: String?) : AnalyticsEvent(
    "felis-activity",
    "finish",
    p2 = clickId,
    p3 = reachedLevel
)
