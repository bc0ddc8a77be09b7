/*
 * Room DAO that keeps analytics events as a queue ordered by seqNum. Inserts cap the table by
 * evicting the lowest seqNum, and batches are read oldest first. sendEventsBatch deletes whatever
 * seqNums its send callback returns, inside the same transaction. setImmediate updates the row
 * with the highest seqNum through AnalyticsEventUpdate, and hasImmediateEvents reports whether any
 * row has immediate set to 1.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import app.sdk.core.impl.analytics.tracker.sender.AnalyticsEventUpdate

@Dao
interface O7AnalyticsEventsDao {
    // Drops the oldest stored event before inserting once the table holds maxBackupCacheSize events.
    @Transaction
    suspend fun insertWithOverflow(
        event: O7AnalyticsEvent,
        maxBackupCacheSize: Int = 5000
    ) {
        // With the default limit and 5000 rows stored, one row is deleted and the insert brings
        // the count back to 5000; only one row is evicted per call.
        if (count() >= maxBackupCacheSize) {
            deleteOldest()
        }
        insert(event)
    }

    @Insert
    suspend fun insert(event: O7AnalyticsEvent)

    @Query("SELECT COUNT(*) FROM o7_analytics_events")
    suspend fun count(): Int

    /**
     * The subquery selects the single smallest seqNum, so only the oldest row is removed.
     */
    @Query("DELETE FROM o7_analytics_events WHERE seqNum IN (SELECT seqNum FROM o7_analytics_events ORDER BY seqNum ASC LIMIT 1)")
    suspend fun deleteOldest()

    @Transaction
    suspend fun sendEventsBatch(getAndSendEvents: suspend () -> List<Int>) {
        // Only the seqNums the callback returns are deleted, so events it leaves out stay queued
        // for a later batch.
        val seqNums = getAndSendEvents()
        delete(seqNums)
    }

    @Query("SELECT * FROM o7_analytics_events ORDER BY seqNum ASC LIMIT (:batchSize)")
    suspend fun getEventsBatch(batchSize: Int): List<O7AnalyticsEvent>

    @Transaction
    suspend fun setImmediate() {
        val seqNum = getLastSeqNum()
        updateEvent(AnalyticsEventUpdate(seqNum))
    }

    @Update(entity = O7AnalyticsEvent::class)
    suspend fun updateEvent(event: AnalyticsEventUpdate)

    @Query("SELECT seqNum FROM o7_analytics_events ORDER BY seqNum DESC LIMIT 1")
    suspend fun getLastSeqNum(): Int

    @Query("SELECT EXISTS (SELECT * FROM o7_analytics_events WHERE `immediate` == 1 LIMIT 1)")
    suspend fun hasImmediateEvents(): Boolean

    @Query("DELETE FROM o7_analytics_events WHERE seqNum in (:seqNumList)")
    suspend fun delete(seqNumList: List<Int>)
}
