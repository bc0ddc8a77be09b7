/*
 * Compares the local clock with the config's server timestamp, then stores the offset, the sync
 * moment and the sync flag on DeviceTimeImpl.
 */
package app.device.time

import com.ixtenix.felis.core.time.DeviceTimeImpl
import kotlin.jvm.internal.Ref
import kotlin.math.abs

internal class DeviceTimeSyncJob(private val deviceTime: DeviceTimeImpl) {
    suspend fun sync() {
        val clockSyncedRef = Ref.BooleanRef().apply { element = true }
        val localTimeStart = System.currentTimeMillis()
        val serverTime = deviceTime.config.getTimestamp()

        val serverTimeMillis: Long
        // With no timestamp, the server time is taken to equal local time, so diff is 0 and the
        // clock is flagged unsynced.
        if (serverTime == null) {
            clockSyncedRef.element = false
            serverTimeMillis = localTimeStart
        } else {
            serverTimeMillis = serverTime
        }
        val diff = localTimeStart - serverTimeMillis
        // Gaps up to 5 s count as 0: local 10_000 and server 3_000 give 7_000, while server 6_000
        // gives 0.
        deviceTime.dtSync = if (abs(diff) > 5_000) diff else 0L
        deviceTime.dtLocalSync = deviceTime.currentTime()
        deviceTime.currentTimeSynced = clockSyncedRef.element
    }
}
