/*
 * Reports a timed-out UID read from another app, with the message as extra.
 */
package app.uid.event

import analytics.event.AnalyticsEvent

class UidFromAppTimeoutEvent(
    appId: String,
    provider: String,
    message: String
) : AnalyticsEvent(
    category = "uid",
    action = "from-o7-app-timeout",
    nonInteraction = true,
    extra = message,
    label = appId,
    extraAppend = provider
)
