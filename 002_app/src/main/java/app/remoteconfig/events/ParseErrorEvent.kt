/*
 * Builds an always-enabled, immediate remote-config event for a failed parse; param2 appends the
 * exception's toString rather than describeError.
 */
package app.remoteconfig.events

import analytics.event.AnalyticsEvent

class ParseErrorEvent(
    libraryVersion: String,
    baseUrl: String,
    exception: Exception,
    elapsedTime: Long?,
) : AnalyticsEvent(
    groupId = "remote-config",
    eventId = "request-parse-error",
    elapsedTime = elapsedTime,
    alwaysEnabled = true,
    param1 = libraryVersion,
    param2 = baseUrl + ":" + exception,
    immediate = true
)
