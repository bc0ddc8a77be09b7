/*
 * Always-enabled uid event reporting a failed UID load, with stack trace as data.
 */
package app.uid.event

import analytics.event.AnalyticsEvent
import app.util.stackTraceOf

class UidLoadFailed(
    exception: Throwable
) : AnalyticsEvent(groupId = "uid", eventId = "load-failed", alwaysEnabled = true, data = exception.stackTraceOf())
