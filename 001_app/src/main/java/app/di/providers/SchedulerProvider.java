/*
 * Supplies the dispatcher from CoroutineModule.createMainImmediateDispatcher. The factory keeps no
 * state, so a single shared instance serves all callers.
 */
package app.di.providers;

import app.util2.DelayUtil;
import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineDispatcher;

public final class SchedulerProvider implements Factory {

    public static CoroutineDispatcher provideScheduler() {
        CoroutineDispatcher dispatcher = CoroutineModule.createMainImmediateDispatcher();
        DelayUtil.checkNotNull(dispatcher);
        return dispatcher;
    }

    @Override
    public Object get() {
        return provideScheduler();
    }

    /**
     * The JVM initializes this nested class on first access, so INSTANCE is created lazily and
     * only once.
     */
    public static final class Holder {
        public static final SchedulerProvider INSTANCE = new SchedulerProvider();
    }
}
