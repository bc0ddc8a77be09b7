/*
 * Implements the queue on the events DAO, with EventSender doing network delivery. sendBatch reads
 * a batch from the DAO, then runs the send inside the DAO's sendEventsBatch. The block passed to
 * sendEventsBatch sends the events and then returns their sequence numbers.
 */
package analytics.tracker.sender

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao

internal class EventQueueImpl(
    private val eventsDao: O7AnalyticsEventsDao,
    private val eventSender: EventSender
) : EventQueue {
    override suspend fun isEmpty(): Boolean = eventsDao.hasImmediateEvents()

    override suspend fun clear() = eventsDao.setImmediate()

    override suspend fun count(): Int = eventsDao.countEvents()

    override fun resetLastSuccessfulUrl() {
        // Clearing the remembered host makes the next send start discovery from the first host.
        eventSender.lastSuccessfulUrl = null
    }

    override suspend fun insert(event: O7AnalyticsEvent) =
        eventsDao.insertWithOverflow(event)

    override suspend fun sendBatch(batchSize: Int) {
        eventsDao.getEventsBatch(batchSize)
            .also { sendBatchToBe(it) }
    }

    private suspend fun sendBatchToBe(events: List<O7AnalyticsEvent>) {
        eventsDao.sendEventsBatch {
            eventSender.sendEvents(events)
            // Reached only if sendEvents returns without throwing, so a failed send yields no
            // sequence numbers.
            events.map { it.sequenceNumber }
        }
    }
}
