package app.uid.event

import analytics.event.AnalyticsEvent

/**
 * Internal-only event; param1 carries the generated UID, param2 the old one.
 */
class UidChanged(
    generatedUid: String,
    oldUid: String
) : AnalyticsEvent(groupId = "uid", eventId = "change", alwaysEnabled = true, param1 = generatedUid, param2 = oldUid)
