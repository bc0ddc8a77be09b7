/*
 * Keeps O7 analytics events for batch sending, counting and clearing, and can reset the last host.
 */
package analytics.tracker.sender

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent

interface O7AnalyticsRepository {
    suspend fun hasPendingEvents(): Boolean
    suspend fun deleteAll()
    suspend fun getEventCount(): Int
    fun clearLastUrl()
    suspend fun insertEvent(event: O7AnalyticsEvent)
    suspend fun send(batchSize: Int)
}
