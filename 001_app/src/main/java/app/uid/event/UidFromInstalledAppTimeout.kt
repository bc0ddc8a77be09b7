/*
 * Always-enabled uid event for a timed-out read from an installed app, with the message as data.
 */
package app.uid.event

import analytics.event.AnalyticsEvent

class UidFromInstalledAppTimeout(
    appId: String,
    provider: String,
    message: String
) : AnalyticsEvent(groupId = "uid", eventId = "from-o7-app-timeout", alwaysEnabled = true, data = message, param1 = appId, param2 = provider)
