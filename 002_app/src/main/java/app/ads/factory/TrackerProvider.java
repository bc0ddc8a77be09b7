/*
 * Supplies a Tracker created by ServiceFactory.createAnalyticsService and registered with
 * CoroutineUtils. get() has no dependencies.
 */
package app.ads.factory;

import app.version.CoroutineUtils;
import app.sdk.inventory.ads.analytics.events.tracking.Tracker;

public final class TrackerProvider implements dagger.internal.Factory {

    /**
     * Nothing is cached, so each get() asks ServiceFactory for a tracker anew.
     */
    public static Tracker provideTracker() {
        Tracker tracker = ServiceFactory.createAnalyticsService();
        CoroutineUtils.register(tracker);
        return tracker;
    }

    @Override
    public Object get() {
        return provideTracker();
    }

    /**
     * The factory has no fields, so this one shared instance can stand in for any other.
     */
    public static final class TrackerHolder {
        public static final TrackerProvider INSTANCE = new TrackerProvider();
    }
}
