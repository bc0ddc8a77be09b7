package app.ads.factory;

import app.version.CoroutineUtils;

/**
 * Builds its result from whatever the injected provider yields at get() time, once per call.
 */
public final class DispatcherProvider implements m.b.c {
    public final n.a.a_2<p.a.a0> activityProvider;

    public DispatcherProvider(final n.a.a_2<p.a.a0> activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public Object get() {
        return provideDispatcher(activityProvider.get());
    }

    /**
     * Static so a scope can be built directly from an existing value. The result is registered
     * before it is returned.
     */
    public static p.a.c0 provideDispatcher(p.a.a0 activityProvider) {
        p.a.c0 dispatcher = DispatcherFactory.createCoroutineScope(activityProvider);
        CoroutineUtils.register(dispatcher);
        return dispatcher;
    }
}
