/*
 * Important, user-visible remote-config event for a successful request, recording the elapsed time
 * and passing baseUrl as rootUrl.
 */
package app.remoteconfig.events

import analytics.event.AnalyticsEvent

internal class RequestOkEvent(
    libraryVersion: String,
    baseUrl: String,
    elapsedTime: Long?,
) : AnalyticsEvent(
    category = "remote-config",
    action = "request-ok",
    elapsedTime = elapsedTime,
    userVisible = true,
    appVersion = libraryVersion,
    rootUrl = baseUrl,
    isImportant = true,
)
