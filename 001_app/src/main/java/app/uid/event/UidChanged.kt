package app.uid.event

import analytics.event.AnalyticsEvent

/**
 * Internal-only event; value1 carries the generated UID, value2 the old one.
 */
class UidChanged(
    generatedUid: String,
    oldUid: String
) : AnalyticsEvent("uid", "change", isInternalOnly = true, value1 = generatedUid, value2 = oldUid)
