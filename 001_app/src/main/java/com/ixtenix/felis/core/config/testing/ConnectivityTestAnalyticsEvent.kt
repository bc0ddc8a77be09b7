/*
 * Analytics event for a connectivity test. It passes the results string as the event data, under
 * the connectivity name and category. The nested Data type holds a URL, a response and a request
 * time.
 */
package com.ixtenix.felis.core.config.testing

import analytics.event.AnalyticsEvent
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

internal class ConnectivityTestAnalyticsEvent(
    results: String
) : AnalyticsEvent(
    "connectivity",
    category = "connectivity",
    data = results,
    isNonFatalWarningEvent = true
) {

    @JsonClass(generateAdapter = true)
    class Data(
        @Json(name = "u") val url: String,
        @Json(name = "r") val response: String,
        @Json(name = "rT") val requestTime: Long
    )
}
