package ad.di.factory;

import app.util2.DelayUtil;

/**
 * This and DispatcherProvider both yield n.a.a0, each from a different CoroutineDispatchers
 * method.
 */
public final class AdapterProvider implements k.b.c {
  public static n.a.a0 provide() {
    n.a.a0 dispatcher = CoroutineDispatchers.provideAdapterDispatcher();
    DelayUtil.checkNotNull(dispatcher);
    return dispatcher;
  }

  @Override
  public Object get() {
    return provide();
  }

  /**
   * INSTANCE is created when this nested class is first initialized.
   */
  public static final class AdapterHolder {
    public static final AdapterProvider INSTANCE = new AdapterProvider();
  }
}
