/*
 * Suspending contract for a stored event queue: insert, count, clear, and send in batches.
 */
package analytics.tracker.sender

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent

interface EventQueue {
    suspend fun isEmpty(): Boolean

    suspend fun clear()

    suspend fun count(): Int

    fun resetLastSuccessfulUrl()

    suspend fun insert(event: O7AnalyticsEvent)

    suspend fun sendBatch(batchSize: Int)
}
