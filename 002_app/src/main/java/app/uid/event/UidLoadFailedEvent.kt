/*
 * Reports a failed UID load, carrying only the exception's stack trace as extra.
 */
package app.uid.event

import analytics.event.AnalyticsEvent
import app.util.stackTraceOf

class UidLoadFailedEvent(exception: Throwable) : AnalyticsEvent(
    category = "uid",
    action = "load-failed",
    nonInteraction = true,
    extra = exception.stackTraceOf()
)
