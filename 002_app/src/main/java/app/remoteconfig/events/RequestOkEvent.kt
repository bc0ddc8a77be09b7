/*
 * Builds an always-enabled, immediate remote-config event for a successful request, with elapsed
 * time, library version, and the base URL in param5.
 */
package app.remoteconfig.events

import analytics.event.AnalyticsEvent

class RequestOkEvent(
    libraryVersion: String,
    baseUrl: String,
    elapsedTime: Long?,
) : AnalyticsEvent(
    groupId = "remote-config",
    eventId = "request-ok",
    elapsedTime = elapsedTime,
    alwaysEnabled = true,
    param1 = libraryVersion,
    param5 = baseUrl,
    immediate = true
)
