package app.uid.event

import analytics.event.AnalyticsEvent
import app.util.stackTraceOf

/**
 * data joins errorInfo and the throwable text; a null errorInfo prints "null".
 */
class UidFromInstalledAppFailed(
    appId: String,
    provider: String,
    errorInfo: String?,
    e: Throwable?
) : AnalyticsEvent(groupId = "uid", eventId = "from-o7-app-failed", alwaysEnabled = true, data = "$errorInfo:${e.stackTraceOf()}", param1 = appId, param2 = provider)
