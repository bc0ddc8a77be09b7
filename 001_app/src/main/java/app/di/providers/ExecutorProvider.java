/*
 * Supplies the dispatcher from CoroutineModule.createMainDispatcher. The factory has no fields, so
 * one shared instance is enough for every caller.
 */
package app.di.providers;

import app.util2.DelayUtil;
import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineDispatcher;

public final class ExecutorProvider implements Factory {

    public static CoroutineDispatcher provideExecutor() {
        CoroutineDispatcher dispatcher = CoroutineModule.createMainDispatcher();
        DelayUtil.checkNotNull(dispatcher);
        return dispatcher;
    }

    @Override
    public Object get() {
        return provideExecutor();
    }

    /**
     * The JVM initializes this nested class on first access, so INSTANCE is created lazily and
     * only once.
     */
    public static final class Holder {
        public static final ExecutorProvider INSTANCE = new ExecutorProvider();
    }
}
