/*
 * Supplies the CoroutineScope that CoroutineModule.createScopeForIo builds around a dispatcher.
 * The static createClient gives the same result to code that already holds a dispatcher, with no
 * provider involved.
 */
package app.di.providers;

import app.util2.DelayUtil;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class ClientProvider implements Factory {

    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public ClientProvider(Provider<CoroutineDispatcher> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    public static CoroutineScope createClient(CoroutineDispatcher dispatcher) {
        CoroutineScope scope = CoroutineModule.createScopeForIo(dispatcher);
        DelayUtil.checkNotNull(scope);
        return scope;
    }

    @Override
    public Object get() {
        // dispatcherProvider is asked again on each call, never cached here.
        return createClient(dispatcherProvider.get());
    }
}
