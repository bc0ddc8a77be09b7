/*
 * Builds an important remote-config-error event for a failed download. Its value is baseUrl, a
 * colon and the described error, and its details come from responseDetails below.
 */
package app.remoteconfig.events

import analytics.event.AnalyticsEvent
import app.json.RetryException
import app.util.describeError
import retrofit2.HttpException

internal class RequestDownloadErrorDetailsEvent(
    libraryVersion: String,
    baseUrl: String,
    exception: Exception,
) : AnalyticsEvent(
    category = "remote-config-error",
    action = "request-download-error-details",
    details = responseDetails(exception),
    appVersion = libraryVersion,
    value = "$baseUrl:${exception.describeError()}",
    isImportant = true,
)

// Error body and headers of a failed HTTP response, looking through a retry wrapper.
private fun responseDetails(exception: Exception): String? {
    val cause = if (exception is RetryException) exception.cause else exception
    /**
     * Any cause that is not an HttpException gives null details, and a missing error body prints
     * as null before the headers.
     */
    return (cause as? HttpException)?.response()?.run {
        val headers = raw().headers().toString()
        "${errorBody()?.string()} ($headers)"
    }
}
