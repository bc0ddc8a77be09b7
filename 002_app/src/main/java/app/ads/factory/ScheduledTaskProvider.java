/*
 * Supplies a CoroutineDispatcher created by DispatcherFactory.createDefaultDispatcher and
 * registered with CoroutineUtils. get() takes no dependencies and just calls the static method.
 */
package app.ads.factory;

import app.version.CoroutineUtils;

public final class ScheduledTaskProvider implements dagger.internal.Factory {

    /**
     * No caching is done, so each call asks DispatcherFactory for a dispatcher again.
     */
    public static kotlinx.coroutines.CoroutineDispatcher provideScheduledTask() {
        kotlinx.coroutines.CoroutineDispatcher scheduler = DispatcherFactory.createDefaultDispatcher();
        CoroutineUtils.register(scheduler);
        return scheduler;
    }

    @Override
    public Object get() {
        return provideScheduledTask();
    }

    /**
     * The factory has no fields, so this single shared instance is interchangeable with any other.
     */
    public static final class ScheduledTaskHolder {
        public static final ScheduledTaskProvider INSTANCE = new ScheduledTaskProvider();
    }
}
