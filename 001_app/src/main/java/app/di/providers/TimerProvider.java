/*
 * Supplies the dispatcher from CoroutineModule.createStorageDispatcher. The factory has no fields,
 * so all callers share one instance.
 */
package app.di.providers;

import app.util2.DelayUtil;
import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineDispatcher;

public final class TimerProvider implements Factory {

    public static CoroutineDispatcher provideTimer() {
        CoroutineDispatcher dispatcher = CoroutineModule.createStorageDispatcher();
        DelayUtil.checkNotNull(dispatcher);
        return dispatcher;
    }

    @Override
    public Object get() {
        return provideTimer();
    }

    /**
     * The JVM initializes this nested class on first access, so INSTANCE is created lazily and
     * only once.
     */
    public static final class Holder {
        public static final TimerProvider INSTANCE = new TimerProvider();
    }
}
