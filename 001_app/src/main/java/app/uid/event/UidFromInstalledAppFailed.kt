package app.uid.event

import analytics.event.AnalyticsEvent
import app.util.stackTraceOf

/**
 * errorMessage joins errorInfo and the throwable text; a null errorInfo prints "null".
 */
class UidFromInstalledAppFailed(
    appId: String,
    provider: String,
    errorInfo: String?,
    e: Throwable?
) : AnalyticsEvent("uid", "from-o7-app-failed", isInternalOnly = true, errorMessage = "$errorInfo:${e.stackTraceOf()}", value1 = appId, value2 = provider)
