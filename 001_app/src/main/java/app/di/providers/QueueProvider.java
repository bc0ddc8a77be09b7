/*
 * Supplies the dispatcher from CoroutineModule.createSingleDispatcher. The factory holds no state,
 * so callers share one instance.
 */
package app.di.providers;

import app.util2.DelayUtil;
import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineDispatcher;

public final class QueueProvider implements Factory {

    public static CoroutineDispatcher provideQueue() {
        CoroutineDispatcher dispatcher = CoroutineModule.createSingleDispatcher();
        DelayUtil.checkNotNull(dispatcher);
        return dispatcher;
    }

    @Override
    public Object get() {
        return provideQueue();
    }

    /**
     * The JVM initializes this nested class on first access, so INSTANCE is created lazily and
     * only once.
     */
    public static final class Holder {
        public static final QueueProvider INSTANCE = new QueueProvider();
    }
}
