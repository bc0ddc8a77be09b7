/*
 * Supplies the dispatcher from CoroutineDispatchers.provideAdapterDispatcher after handing it to
 * DelayUtil.checkNotNull; get() just calls the static provide and keeps no state.
 */
package ad.di.factory;

import app.util2.DelayUtil;

/**
 * This and DispatcherProvider both yield kotlinx.coroutines.CoroutineDispatcher, each from a different CoroutineDispatchers
 * method.
 */
public final class AdapterProvider implements dagger.internal.Factory {
  public static kotlinx.coroutines.CoroutineDispatcher provide() {
    kotlinx.coroutines.CoroutineDispatcher dispatcher = CoroutineDispatchers.provideAdapterDispatcher();
    DelayUtil.checkNotNull(dispatcher);
    return dispatcher;
  }

  @Override
  public Object get() {
    return provide();
  }

  /**
   * The shared instance is created when this holder class is first initialized.
   */
  public static final class AdapterHolder {
    public static final AdapterProvider INSTANCE = new AdapterProvider();
  }
}
