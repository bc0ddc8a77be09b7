/*
 * Reports a failed UID read from another app, with the reason and the stack trace joined by a
 * colon in extra.
 */
package app.uid.event

import analytics.event.AnalyticsEvent
import app.util.stackTraceOf

class UidFromAppFailedEvent(
    appId: String,
    provider: String,
    reason: String?,
    exception: Throwable?
) : AnalyticsEvent(
    category = "uid",
    action = "from-o7-app-failed",
    nonInteraction = true,
    extra = "${reason}:${exception.stackTraceOf()}",
    label = appId,
    extraAppend = provider
)
