package ad.di.factory;

import app.util2.DelayUtil;

/**
 * Turns an n.a.a0 into the n.a.c0 that FetcherProvider and NetworkClientProvider take.
 */
public final class ContextProvider implements k.b.c {
  public final l.a.a<n.a.a0> dispatcherProvider;

  public ContextProvider(l.a.a<n.a.a0> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  public static n.a.c0 provide(n.a.a0 dispatcher) {
    n.a.c0 scope = CoroutineDispatchers.provideScope(dispatcher);
    DelayUtil.checkNotNull(scope);
    return scope;
  }

  @Override
  public Object get() {
    return provide(this.dispatcherProvider.get());
  }
}
