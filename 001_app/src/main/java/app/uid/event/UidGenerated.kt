package app.uid.event

import analytics.event.AnalyticsEvent

/**
 * Internal-only event carrying a newly generated UID in param1.
 */
class UidGenerated(
    uid: String
) : AnalyticsEvent(groupId = "uid", eventId = "generate", alwaysEnabled = true, param1 = uid)
