/*
 * Important remote-config-error event for a parse failure. Its details hold the supplied data, and
 * its value is baseUrl, a colon and exception.stackTraceOf().
 */
package app.remoteconfig.events

import analytics.event.AnalyticsEvent
import app.util.stackTraceOf

internal class RequestParseErrorDetailsEvent(
    libraryVersion: String,
    baseUrl: String,
    exception: Exception,
    data: String,
) : AnalyticsEvent(
    category = "remote-config-error",
    action = "request-parse-error-details",
    details = data,
    appVersion = libraryVersion,
    value = "$baseUrl:${exception.stackTraceOf()}",
    isImportant = true,
)
