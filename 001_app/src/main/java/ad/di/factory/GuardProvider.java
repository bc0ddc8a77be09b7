/*
 * Builds a NavidadAdQueue from an AdResultFactory through
 * ControllerFactories.provideNavidadAdQueue, then passes it to DelayUtil.checkNotNull. get() takes
 * the factory from its provider on each call and delegates to the static provide; no result is
 * cached.
 */
package ad.di.factory;

import ads.navidad.legacy.standard.AdResultFactory;
import ads.navidad.legacy.standard.NavidadAdQueue;
import app.util2.DelayUtil;

public final class GuardProvider implements dagger.internal.Factory {
  public final javax.inject.Provider<AdResultFactory> resultFactoryProvider;

  public GuardProvider(javax.inject.Provider<AdResultFactory> resultFactoryProvider) {
    this.resultFactoryProvider = resultFactoryProvider;
  }

  public static NavidadAdQueue provide(AdResultFactory adResultFactory) {
    NavidadAdQueue queue = ControllerFactories.provideNavidadAdQueue(adResultFactory);
    DelayUtil.checkNotNull(queue);
    return queue;
  }

  @Override
  public Object get() {
    return provide(this.resultFactoryProvider.get());
  }
}
