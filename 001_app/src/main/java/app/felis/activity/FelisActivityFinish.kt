package app.felis.activity

import analytics.event.AnalyticsEvent

/**
 * Analytics event with group "felis-activity" and name "finish". The click id goes into p2 and the
 * reached level, a number given as text, into p3; either may be null.
 */
class FelisActivityFinish(clickId: String?, reachedLevel: String?) : AnalyticsEvent(
    "felis-activity",
    "finish",
    p2 = clickId,
    p3 = reachedLevel?.toLongOrNull()
)
