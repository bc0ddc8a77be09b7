/*
 * Builds an immediate analytics event in the remote-config-error group for a failed config
 * download. When the failure is an HTTP error, the event also carries the error body and the
 * response headers as data.
 */
package app.remoteconfig.events

import analytics.event.AnalyticsEvent
import app.json.RetryException
import app.util.describeError
import retrofit2.HttpException

class DownloadErrorDetailsEvent(
    libraryVersion: String,
    baseUrl: String,
    exception: Exception,
) : AnalyticsEvent(
    groupId = "remote-config-error",
    eventId = "request-download-error-details",
    data = getResponseDetails(exception),
    param1 = libraryVersion,
    param2 = baseUrl + ":" + exception.describeError(),
    immediate = true
)

// Error body and response headers of the HTTP failure, unwrapped from a retry wrapper
private fun getResponseDetails(exception: Exception) =
    (if (exception is RetryException) exception.cause else exception)?.let { cause ->
        if (cause is HttpException) {
            // Data stays null when the cause is not an HttpException, when the response is null,
            // or when a RetryException has no cause.
            cause.response()?.let { response ->
                val responseHeaders = response.raw().headers.toString()
                val body = response.errorBody()?.string()
                "$body ($responseHeaders)"
            }
        } else null
    }
