/*
 * Builds an AdUnitStorage from an AdUnitResultFactory through
 * ControllerFactories.provideAdUnitStorage and passes it to DelayUtil.checkNotNull. get() resolves
 * the factory from its provider on every call and hands it to the static provide, keeping nothing
 * between calls.
 */
package ad.di.factory;

import app.ads.navidad.display.strategy.AdUnitResultFactory;
import app.ads.navidad.display.strategy.AdUnitStorage;
import app.util2.DelayUtil;

public final class GatewayProvider implements dagger.internal.Factory {
  public final javax.inject.Provider<AdUnitResultFactory> resultFactoryProvider;

  public GatewayProvider(javax.inject.Provider<AdUnitResultFactory> resultFactoryProvider) {
    this.resultFactoryProvider = resultFactoryProvider;
  }

  public static AdUnitStorage provide(AdUnitResultFactory adUnitResultFactory) {
    AdUnitStorage storage = ControllerFactories.provideAdUnitStorage(adUnitResultFactory);
    DelayUtil.checkNotNull(storage);
    return storage;
  }

  @Override
  public Object get() {
    return provide(this.resultFactoryProvider.get());
  }
}
