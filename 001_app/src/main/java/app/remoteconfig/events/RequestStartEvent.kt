/*
 * Remote-config event marking a request start, not user-visible, with the elapsed time and baseUrl
 * as rootUrl.
 */
package app.remoteconfig.events

import analytics.event.AnalyticsEvent

internal class RequestStartEvent(
    libraryVersion: String,
    baseUrl: String,
    elapsedTime: Long?,
) : AnalyticsEvent(
    category = "remote-config",
    action = "request-start",
    elapsedTime = elapsedTime,
    userVisible = false,
    appVersion = libraryVersion,
    rootUrl = baseUrl,
)
