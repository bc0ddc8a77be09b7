/*
 * Supplies the dispatcher from CoroutineDispatchers.provideDispatcher after passing it to
 * DelayUtil.checkNotNull; the class has no fields, and get() just calls the static provide.
 */
package ad.di.factory;

import app.util2.DelayUtil;

/**
 * This and AdapterProvider both yield kotlinx.coroutines.CoroutineDispatcher, each from a different CoroutineDispatchers method.
 */
public final class DispatcherProvider implements dagger.internal.Factory {
  public static kotlinx.coroutines.CoroutineDispatcher provide() {
    kotlinx.coroutines.CoroutineDispatcher dispatcher = CoroutineDispatchers.provideDispatcher();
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
  public static final class DispatcherHolder {
    public static final DispatcherProvider INSTANCE = new DispatcherProvider();
  }
}
