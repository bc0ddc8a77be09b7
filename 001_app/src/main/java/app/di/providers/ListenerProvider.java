/*
 * Supplies the CoroutineScope that CoroutineModule.createScopeForSingle builds around a
 * dispatcher. The static createListener offers the same construction to callers that already have
 * a dispatcher in hand.
 */
package app.di.providers;

import app.util2.DelayUtil;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class ListenerProvider implements Factory {

    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public ListenerProvider(Provider<CoroutineDispatcher> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    public static CoroutineScope createListener(CoroutineDispatcher dispatcher) {
        CoroutineScope scope = CoroutineModule.createScopeForSingle(dispatcher);
        DelayUtil.checkNotNull(scope);
        return scope;
    }

    @Override
    public Object get() {
        // The dispatcher is fetched anew on each get() call.
        return createListener(dispatcherProvider.get());
    }
}
