/*
 * A row of the o7_analytics_events table. Each constructor argument is copied once into a public
 * field named after its stored column, and the properties at the bottom read those fields back
 * under the longer names. Only the sequence number can change after construction. It defaults to
 * 0, so Room's autogenerate assigns the real key on insert.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass

/**
 * One analytics event as stored in o7_analytics_events and sent to the events API. The fields
 * carry the column and JSON names; the constructor takes the names the tracker passes.
 */
@Entity(tableName = "o7_analytics_events")
@JsonClass(generateAdapter = true)
class O7AnalyticsEvent(
    sequenceNumber: Int = 0,
    groupId: String,
    eventId: String,
    timeStamp: Long?,
    param1: String?,
    param2: String?,
    param3: Long?,
    param4: Long?,
    param5: String?,
    data: String?,
    reportingId: String?,
    elapsedTime: Long?,
    appVersion: String,
    sessionId: Long,
    lastElapsedTime: Long?,
    networkStatus: Int,
    timeZoneOffset: Int,
    sessionEvent: Boolean?,
    timing: Boolean = false,
) {
    /**
     * Room treats a key of 0 as unset and lets SQLite assign the next number on insert. It is a
     * var so the assigned key can be written back.
     */
    @PrimaryKey(autoGenerate = true)
    @JvmField var seqNum: Int = sequenceNumber
    @JvmField val gid: String = groupId
    @JvmField val eid: String = eventId
    @JvmField val rts: Long? = timeStamp
    @JvmField val p1: String? = param1
    @JvmField val p2: String? = param2
    @JvmField val p3: Long? = param3
    @JvmField val p4: Long? = param4
    @JvmField val p5: String? = param5
    @JvmField val data: String? = data
    @JvmField val reportingId: String? = reportingId
    @JvmField val res: Long? = elapsedTime
    @JvmField val appVersion: String = appVersion
    @JvmField val sid: Long = sessionId
    @JvmField val usid: Long? = lastElapsedTime
    @JvmField val wifi: Int = networkStatus
    @JvmField val rtzo: Int = timeZoneOffset
    @JvmField val oDE: Boolean? = sessionEvent

    /**
     * Kept on the device only: not written to JSON.
     */
    @JvmField val immediate: Boolean = timing

    /**
     * Reads and writes seqNum directly, so both names always hold one value.
     */
    var sequenceNumber: Int
        get() = seqNum
        set(value) {
            seqNum = value
        }
    val groupId: String get() = gid
    val eventId: String get() = eid
    val timeStamp: Long? get() = rts
    val param1: String? get() = p1
    val sessionId: Long get() = sid
    val network: Int get() = wifi
    val timeZoneOffset: Int get() = rtzo
    /**
     * Reads oDE, which holds the value passed in as sessionEvent.
     */
    val isOnDemand: Boolean? get() = oDE
}
