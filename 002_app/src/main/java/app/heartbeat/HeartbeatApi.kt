/*
 * Retrofit declaration of the heartbeat POST with no body: rId and adId are sent as query
 * parameters next to the signature parameter map.
 */
package app.heartbeat

import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

internal interface HeartbeatApi {

    @POST("/rest/data/v3/heartbeat-event")
    suspend fun sendHeartbeat(
        @Query("rId") rId: String?,
        @Query("adId") adId: String?,
        @QueryMap params: Map<String, String?>
    )
}
