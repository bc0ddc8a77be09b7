/*
 * Supplies the CoroutineScope that CoroutineModule.createScopeForNetwork builds around a
 * dispatcher. The static createCache lets code that already holds a dispatcher get the same scope
 * without going through a provider.
 */
package app.di.providers;

import app.util2.DelayUtil;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class CacheProvider implements Factory {

    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public CacheProvider(Provider<CoroutineDispatcher> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    public static CoroutineScope createCache(CoroutineDispatcher dispatcher) {
        CoroutineScope scope = CoroutineModule.createScopeForNetwork(dispatcher);
        DelayUtil.checkNotNull(scope);
        return scope;
    }

    @Override
    public Object get() {
        // The dispatcher is requested on every get() rather than once at construction.
        return createCache(dispatcherProvider.get());
    }
}
