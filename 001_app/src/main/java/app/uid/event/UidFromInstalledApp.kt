/*
 * Always-enabled event naming the app and provider that supplied a UID.
 */
package app.uid.event

import analytics.event.AnalyticsEvent

class UidFromInstalledApp(
    appId: String,
    provider: String
) : AnalyticsEvent(groupId = "uid", eventId = "from-o7-app", alwaysEnabled = true, param1 = appId, param2 = provider)
