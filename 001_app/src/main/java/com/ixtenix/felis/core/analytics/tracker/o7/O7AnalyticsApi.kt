package com.ixtenix.felis.core.analytics.tracker.o7

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Events endpoint. url is a full endpoint URL from host discovery.
 */
interface O7AnalyticsApi {

    @POST
    suspend fun sendEvents(
        @Url url: String,
        @Query("appToken") appToken: String,
        @Query("skipHeader") skipHeader: Boolean,
        @QueryMap params: Map<String, String>,
        @Body events: List<O7AnalyticsEvent>
    )
}
