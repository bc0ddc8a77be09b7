package app.uid.event

import analytics.event.AnalyticsEvent

/**
 * Internal-only event carrying a newly generated UID in value1.
 */
class UidGenerated(
    uid: String
) : AnalyticsEvent("uid", "generate", isInternalOnly = true, value1 = uid)
