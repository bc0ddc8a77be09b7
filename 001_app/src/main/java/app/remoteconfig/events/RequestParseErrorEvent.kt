/*
 * Important, user-visible remote-config parse-error event with the elapsed time, whose value is
 * baseUrl, a colon and the exception's toString.
 */
package app.remoteconfig.events

import analytics.event.AnalyticsEvent

internal class RequestParseErrorEvent(
    libraryVersion: String,
    baseUrl: String,
    exception: Exception,
    elapsedTime: Long?,
) : AnalyticsEvent(
    category = "remote-config",
    action = "request-parse-error",
    elapsedTime = elapsedTime,
    userVisible = true,
    value = "$baseUrl:$exception",
    appVersion = libraryVersion,
    isImportant = true,
)
