/*
 * Dagger factory that creates a new EventQueueImpl on each get() call from an events DAO and an
 * EventSender.
 */
package analytics.tracker.sender;

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DaoUploaderFactory implements Factory {
    public final Provider<O7AnalyticsEventsDao> eventsDao;
    public final Provider<EventSender> eventSender;

    public DaoUploaderFactory(Provider<O7AnalyticsEventsDao> eventsDao, Provider<EventSender> eventSender) {
        this.eventsDao = eventsDao;
        this.eventSender = eventSender;
    }

    @Override
    public Object get() {
        // Both dependencies are resolved eagerly here, so building the queue also builds the DAO
        // and the sender before the constructor runs.
        O7AnalyticsEventsDao dao = eventsDao.get();
        EventSender sender = eventSender.get();
        return new EventQueueImpl(dao, sender);
    }
}
