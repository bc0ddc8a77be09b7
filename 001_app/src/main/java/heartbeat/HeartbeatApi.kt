package heartbeat

import q.i0.m
import q.i0.r
import q.i0.s

interface HeartbeatApi {

    /**
     * Called from HeartbeatManager with signature params regenerated on every attempt.
     */
    @m("/rest/data/v3/heartbeat-event")
    suspend fun sendHeartbeat(
        @r("rId") reportingId: String?,
        @r("adId") advertisingId: String,
        @s signatureParams: Map<String, String>
    )
}
