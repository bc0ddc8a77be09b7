/*
 * Builds the remote-config request-start event; it passes neither alwaysEnabled nor immediate, so
 * both keep their defaults.
 */
package app.remoteconfig.events

import analytics.event.AnalyticsEvent

class RequestStartEvent(
    libraryVersion: String,
    baseUrl: String,
    elapsedTime: Long?,
) : AnalyticsEvent(
    groupId = "remote-config",
    eventId = "request-start",
    elapsedTime = elapsedTime,
    param1 = libraryVersion,
    param5 = baseUrl
)
