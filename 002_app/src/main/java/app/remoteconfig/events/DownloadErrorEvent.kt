/*
 * Builds an always-enabled, immediate remote-config event for a failed download, with elapsed
 * time, library version, and base URL plus error description.
 */
package app.remoteconfig.events

import analytics.event.AnalyticsEvent
import app.util.describeError

class DownloadErrorEvent(
    libraryVersion: String,
    baseUrl: String,
    exception: Exception,
    elapsedTime: Long?,
) : AnalyticsEvent(
    groupId = "remote-config",
    eventId = "request-download-error",
    elapsedTime = elapsedTime,
    alwaysEnabled = true,
    param1 = libraryVersion,
    param2 = baseUrl + ":" + exception.describeError(),
    immediate = true
)
