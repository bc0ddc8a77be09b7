package app.uid.event

import analytics.event.AnalyticsEvent

/**
 * Internal-only timeout event; the caller supplies the whole error message text.
 */
class UidFromInstalledAppTimeout(
    appId: String,
    provider: String,
    message: String
) : AnalyticsEvent("uid", "from-o7-app-timeout", isInternalOnly = true, errorMessage = message, value1 = appId, value2 = provider)
