/*
 * Supplies the dispatcher from CoroutineModule.createDefaultDispatcher. The factory keeps no
 * state, so a single shared instance serves all callers.
 */
package app.di.providers;

import app.util2.DelayUtil;
import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineDispatcher;

public final class DispatcherProvider implements Factory {

    public static CoroutineDispatcher provideDispatcher() {
        CoroutineDispatcher dispatcher = CoroutineModule.createDefaultDispatcher();
        DelayUtil.checkNotNull(dispatcher);
        return dispatcher;
    }

    @Override
    public Object get() {
        return provideDispatcher();
    }

    /**
     * The JVM initializes this nested class on first access, so INSTANCE is created lazily and
     * only once.
     */
    public static final class Holder {
        public static final DispatcherProvider INSTANCE = new DispatcherProvider();
    }
}
