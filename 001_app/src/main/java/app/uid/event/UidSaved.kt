package app.uid.event

import analytics.event.AnalyticsEvent

/**
 * Internal-only event carrying the UID that was just saved.
 */
class UidSaved(
    uid: String
) : AnalyticsEvent("uid", "save", isInternalOnly = true, value1 = uid)
