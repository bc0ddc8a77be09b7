/*
 * Supplies the CoroutineScope that CoroutineModule.createScope builds around a dispatcher. The
 * static createReceiver offers the same construction to callers that already have a dispatcher in
 * hand.
 */
package app.di.providers;

import app.util2.DelayUtil;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class ReceiverProvider implements Factory {

    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public ReceiverProvider(Provider<CoroutineDispatcher> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    public static CoroutineScope createReceiver(CoroutineDispatcher dispatcher) {
        CoroutineScope scope = CoroutineModule.createScope(dispatcher);
        DelayUtil.checkNotNull(scope);
        return scope;
    }

    @Override
    public Object get() {
        // The dispatcher is fetched anew on each get() call.
        return createReceiver(dispatcherProvider.get());
    }
}
