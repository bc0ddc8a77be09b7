/*
 * Gives Room access to the o7_analytics_events table, which works as a queue of events ordered by
 * seqNum. Events are inserted under a size cap that drops the oldest row and read oldest-first in
 * batches. They are deleted by seqNum through a step the caller supplies, and the immediate column
 * flags rows.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import analytics.tracker.sender.EventUpdate

@Dao
interface O7AnalyticsEventsDao {
    @Insert
    suspend fun insert(event: O7AnalyticsEvent)

    @Update(entity = O7AnalyticsEvent::class)
    suspend fun updateEvent(update: EventUpdate)

    @Query("SELECT seqNum FROM o7_analytics_events ORDER BY seqNum DESC LIMIT 1")
    suspend fun getLastSeqNum(): Int

    /**
     * Reading the highest seqNum and updating that row share one transaction, so another write
     * cannot land between the two steps.
     */
    @Transaction
    suspend fun setImmediate(){
        val seqNum = getLastSeqNum()
        updateEvent(EventUpdate(seqNum))
    }

    /**
     * The lambda runs inside the transaction; if it throws, the transaction rolls back and no rows
     * are deleted.
     */
    @Transaction
    suspend fun sendEventsBatch(listOfSeqNums: suspend () -> List<Int>) {
        val seqNums = listOfSeqNums()
        deleteBySeqNums(seqNums)
    }

    @Query("SELECT * FROM o7_analytics_events ORDER BY seqNum ASC LIMIT (:batchSize)")
    suspend fun getEventsBatch(batchSize: Int): List<O7AnalyticsEvent>

    @Query("DELETE FROM o7_analytics_events WHERE seqNum in (:seqNumList)")
    suspend fun deleteBySeqNums(seqNumList: List<Int>)

    @Query("DELETE FROM o7_analytics_events WHERE seqNum IN (SELECT seqNum FROM o7_analytics_events ORDER BY seqNum ASC LIMIT 1)")
    suspend fun deleteOldest()

    @Query("SELECT COUNT(*) FROM o7_analytics_events")
    suspend fun countEvents(): Int


    /**
     * Removes at most one row per insert: at the default cap, a 5000-row table loses its oldest
     * row and then holds 5000 again.
     */
    @Transaction
    suspend fun insertWithOverflow(event: O7AnalyticsEvent, maxEventCount: Int = 5000) {
        if (countEvents() >= maxEventCount) {
            deleteOldest()
        }
        insert(event)
    }


    @Query("SELECT EXISTS (SELECT * FROM o7_analytics_events WHERE `immediate` == 1 LIMIT 1)")
    suspend fun hasImmediateEvents(): Boolean

}
