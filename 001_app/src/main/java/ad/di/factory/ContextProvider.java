/*
 * Wraps a CoroutineDispatcher in a CoroutineScope through CoroutineDispatchers.provideScope and
 * passes it to DelayUtil.checkNotNull. get() takes the dispatcher from the injected provider on
 * each call, so which dispatcher backs the scope depends on how that provider is bound, not on
 * this class.
 */
package ad.di.factory;

import app.util2.DelayUtil;

/**
 * Turns an kotlinx.coroutines.CoroutineDispatcher into the kotlinx.coroutines.CoroutineScope that FetcherProvider and NetworkClientProvider take.
 */
public final class ContextProvider implements dagger.internal.Factory {
  public final javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;

  public ContextProvider(javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  public static kotlinx.coroutines.CoroutineScope provide(kotlinx.coroutines.CoroutineDispatcher dispatcher) {
    kotlinx.coroutines.CoroutineScope scope = CoroutineDispatchers.provideScope(dispatcher);
    DelayUtil.checkNotNull(scope);
    return scope;
  }

  @Override
  public Object get() {
    return provide(this.dispatcherProvider.get());
  }
}
