/*
 * Supplies the CoroutineScope that CoroutineModule.createScopeForStorage builds around a
 * dispatcher. The static createObserver offers the same construction to callers that already have
 * a dispatcher available to pass in.
 */
package app.di.providers;

import app.util2.DelayUtil;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class ObserverProvider implements Factory {

    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public ObserverProvider(Provider<CoroutineDispatcher> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    public static CoroutineScope createObserver(CoroutineDispatcher dispatcher) {
        CoroutineScope scope = CoroutineModule.createScopeForStorage(dispatcher);
        DelayUtil.checkNotNull(scope);
        return scope;
    }

    @Override
    public Object get() {
        // The dispatcher is fetched anew on each get() call.
        return createObserver(dispatcherProvider.get());
    }
}
