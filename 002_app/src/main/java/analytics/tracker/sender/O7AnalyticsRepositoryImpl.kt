/*
 * Backs the repository with the events DAO and the event sender: events are read from the DAO in
 * batches and posted through the sender.
 */
package analytics.tracker.sender

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao

class O7AnalyticsRepositoryImpl(
    private val dao: O7AnalyticsEventsDao,
    private val eventSender: O7AnalyticsEventSender
) : O7AnalyticsRepository {

    /**
     * Only immediate events count as pending.
     */
    override suspend fun hasPendingEvents(): Boolean =
        dao.hasImmediateEvents()

    override suspend fun deleteAll() {
        // Reads a batch as large as the stored count and returns their sequence numbers through
        // sendEventsBatch without sending them.
        val events = dao.getEventsBatch(dao.count())
        dao.sendEventsBatch(batchProvidingCallback = {
            events.map { it.sequenceNumber }
        })
    }

    override suspend fun getEventCount(): Int {
        return dao.count()
    }

    override fun clearLastUrl() {
        eventSender.lastSuccessfulUrl = null
    }

    override suspend fun insertEvent(event: O7AnalyticsEvent) {
        dao.insertWithOverflow(event)
    }

    override suspend fun send(batchSize: Int) {
        val events = dao.getEventsBatch(batchSize)
        sendBatchToBe(events)
    }

    private suspend fun sendBatchToBe(events: List<O7AnalyticsEvent>) {
        // The sequence numbers are returned only after sendEvents completes; if it throws, the
        // callback returns none.
        dao.sendEventsBatch(batchProvidingCallback = {
            eventSender.sendEvents(events)
            events.map { it.sequenceNumber }
        })
    }
}
