package app.uid.event

import analytics.event.AnalyticsEvent

/**
 * Internal-only event naming the installed app and provider that supplied the UID.
 */
class UidFromInstalledApp(
    appId: String,
    provider: String
) : AnalyticsEvent("uid", "from-o7-app", isInternalOnly = true, value1 = appId, value2 = provider)
