/*
 * Important, user-visible remote-config event for a failed download. It carries the elapsed time
 * and a value of baseUrl, a colon and the described exception.
 */
package app.remoteconfig.events

import analytics.event.AnalyticsEvent
import app.util.describeError

internal class RequestDownloadErrorEvent(
    libraryVersion: String,
    baseUrl: String,
    exception: Exception,
    elapsedTime: Long?,
) : AnalyticsEvent(
    category = "remote-config",
    action = "request-download-error",
    elapsedTime = elapsedTime,
    userVisible = true,
    value = "$baseUrl:${exception.describeError()}",
    appVersion = libraryVersion,
    isImportant = true,
)
