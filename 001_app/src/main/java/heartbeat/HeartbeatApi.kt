package heartbeat

import retrofit2.http.POST as m
import retrofit2.http.Query as r
import retrofit2.http.QueryMap as s

interface HeartbeatApi {

    /**
     * Called from HeartbeatManager with signature params regenerated on every attempt.
     */
    @m("/rest/data/v3/heartbeat-event")
    suspend fun sendHeartbeat(
        @r("rId") reportingId: String?,
        @r("adId") advertisingId: String?,
        @s signatureParams: Map<String, String>
    )
}
