/*
 * Retrofit endpoint that posts a heartbeat with reporting id, advertising id and signature entries
 * as query parameters.
 */
package heartbeat

import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface HeartbeatApi {

    @POST("/rest/data/v3/heartbeat-event")
    suspend fun sendHeartbeat(
        @Query("rId") reportingId: String?,
        @Query("adId") advertisingId: String?,
        @QueryMap signatureParams: Map<String, String>
    )
}
