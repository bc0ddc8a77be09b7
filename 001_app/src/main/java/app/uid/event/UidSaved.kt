/*
 * Always-enabled uid event recording a saved UID in param1.
 */
package app.uid.event

import analytics.event.AnalyticsEvent

class UidSaved(
    uid: String
) : AnalyticsEvent(groupId = "uid", eventId = "save", alwaysEnabled = true, param1 = uid)
