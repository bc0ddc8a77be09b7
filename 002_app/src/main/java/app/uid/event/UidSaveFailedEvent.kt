/*
 * Reports a failed UID save, labelled by the UID and carrying the exception's stack trace.
 */
package app.uid.event

import analytics.event.AnalyticsEvent
import app.util.stackTraceOf

class UidSaveFailedEvent(uid: String, exception: Throwable) : AnalyticsEvent(
    category = "uid",
    action = "save-failed",
    nonInteraction = true,
    label = uid,
    extra = exception.stackTraceOf()
)
