/*
 * Always-enabled uid event for a failed save, with param1 the UID and data the stack trace.
 */
package app.uid.event

import analytics.event.AnalyticsEvent
import app.util.stackTraceOf

class UidSaveFailed(
    uid: String,
    exception: Throwable
) : AnalyticsEvent(groupId = "uid", eventId = "save-failed", alwaysEnabled = true, data = exception.stackTraceOf(), param1 = uid)
