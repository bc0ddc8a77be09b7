package app.uid.event

import analytics.event.AnalyticsEvent
import app.utils.AppUtils

/**
 * Extra joins reason and stack trace with a colon, and a null reason appears as the text null.
 */
class UidFromAppFailedEvent(
    appId: String,
    provider: String,
    reason: String?,
    exception: Throwable?
) : AnalyticsEvent(
    category = "uid",
    action = "from-o7-app-failed",
    nonInteraction = true,
    extra = "${reason}:${AppUtils.getStackTraceString(exception)}",
    label = appId,
    extraAppend = provider
)
