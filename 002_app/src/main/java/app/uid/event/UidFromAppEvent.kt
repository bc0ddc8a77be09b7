/*
 * Reports a UID obtained from another installed app, labelled by app id and provider.
 */
package app.uid.event

import analytics.event.AnalyticsEvent

class UidFromAppEvent(appId: String, provider: String) : AnalyticsEvent(
    category = "uid",
    action = "from-o7-app",
    label = appId,
    extraAppend = provider,
    nonInteraction = true
)
