/*
 * Builds an immediate remote-config-error event for a failed parse, sending the given text as data
 * with library version and base URL plus error description.
 */
package app.remoteconfig.events

import analytics.event.AnalyticsEvent
import app.util.describeError

class ParseErrorDetailsEvent(
    libraryVersion: String,
    baseUrl: String,
    exception: Exception,
    data: String,
) : AnalyticsEvent(
    groupId = "remote-config-error",
    eventId = "request-parse-error-details",
    data = data,
    param1 = libraryVersion,
    param2 = baseUrl + ":" + exception.describeError(),
    immediate = true
)
