/*
 * Defines the session time-summary analytics event. TimeSummary takes a payload that is already
 * serialized, sends it under system "session-devel" and name "time-summary", and asks for
 * geolocation and immediate sending. TimeSummaryData gives the JSON shape for that payload: the
 * total session time plus one Long per scene.
 */
package com.ixtenix.felis.core.session.analytics

import androidx.annotation.WorkerThread
import analytics.event.AnalyticsEvent
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

internal class SessionAnalyticsEvents {

    @WorkerThread
    class TimeSummary(
        data: String,
    ) : AnalyticsEvent(
        system = "session-devel",
        name = "time-summary",
        includeGeoLocation = true,
        payload = data,
        sendImmediately = true,
    ) {
        /**
         * Every property is a non-null Long, so the adapter rejects both null values and absent
         * keys.
         */
        @JsonClass(generateAdapter = true)
        data class TimeSummaryData(
            @Json(name = "session") val session: Long,
            @Json(name = "video") val video: Long,
            @Json(name = "interstitial") val interstitial: Long,
            @Json(name = "ixbeNia") val ixbeNia: Long,
            @Json(name = "videoGallery") val videoGallery: Long,
            @Json(name = "crossPromo") val crossPromo: Long,
            @Json(name = "gameplay") val gameplay: Long,
            @Json(name = "splashAd") val splashAd: Long,
        )
    }
}
