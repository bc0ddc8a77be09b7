package ad.di.factory;

import app.util2.DelayUtil;

/**
 * This and AdapterProvider both yield n.a.a0, each from a different CoroutineDispatchers method.
 */
public final class DispatcherProvider implements k.b.c {
  public static n.a.a0 provide() {
    n.a.a0 dispatcher = CoroutineDispatchers.provideDispatcher();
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
  public static final class DispatcherHolder {
    public static final DispatcherProvider INSTANCE = new DispatcherProvider();
  }
}
