/*
 * Produces a CoroutineScope from an injected CoroutineDispatcher. get() resolves the dispatcher
 * and calls provideDispatcher, which builds the scope with DispatcherFactory.createCoroutineScope
 * and registers it with CoroutineUtils.
 */
package app.ads.factory;

import app.version.CoroutineUtils;

public final class DispatcherProvider implements dagger.internal.Factory {
    public final javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> activityProvider;

    public DispatcherProvider(final javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public Object get() {
        return provideDispatcher(activityProvider.get());
    }

    /**
     * The parameter is a dispatcher and the result is a scope. Nothing is cached, so each call
     * asks DispatcherFactory to create a scope again.
     */
    public static kotlinx.coroutines.CoroutineScope provideDispatcher(kotlinx.coroutines.CoroutineDispatcher activityProvider) {
        kotlinx.coroutines.CoroutineScope dispatcher = DispatcherFactory.createCoroutineScope(activityProvider);
        CoroutineUtils.register(dispatcher);
        return dispatcher;
    }
}
