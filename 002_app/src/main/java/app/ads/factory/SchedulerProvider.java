/*
 * Supplies a CoroutineDispatcher from DispatcherFactory.createImmediateDispatcher, registered with
 * CoroutineUtils. get() has no inputs and delegates to the static method.
 */
package app.ads.factory;

import app.version.CoroutineUtils;

public final class SchedulerProvider implements dagger.internal.Factory {

    /**
     * Nothing is kept between calls, so every get() invokes createImmediateDispatcher again.
     */
    public static kotlinx.coroutines.CoroutineDispatcher provideScheduler() {
        kotlinx.coroutines.CoroutineDispatcher scheduler = DispatcherFactory.createImmediateDispatcher();
        CoroutineUtils.register(scheduler);
        return scheduler;
    }

    @Override
    public Object get() {
        return provideScheduler();
    }

    public static final class SchedulerHolder {
        public static final SchedulerProvider INSTANCE = new SchedulerProvider();
    }
}
