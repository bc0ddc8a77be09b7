/*
 * Builds an MrecAdRegistry from an MrecAdUnitResultFactory through
 * ControllerFactories.provideMrecAdRegistry and passes it to DelayUtil.checkNotNull before
 * returning it. get() fetches the factory from its provider on every call and delegates to the
 * static provide, so nothing is cached here.
 */
package ad.di.factory;

import ads.banner.mrec.MrecAdRegistry;
import ads.banner.mrec.MrecAdUnitResultFactory;
import app.util2.DelayUtil;

public final class CoreHandlerProvider implements dagger.internal.Factory {
  public final javax.inject.Provider<MrecAdUnitResultFactory> resultFactoryProvider;

  public CoreHandlerProvider(javax.inject.Provider<MrecAdUnitResultFactory> resultFactoryProvider) {
    this.resultFactoryProvider = resultFactoryProvider;
  }

  public static MrecAdRegistry provide(MrecAdUnitResultFactory mrecAdUnitResultFactory) {
    MrecAdRegistry registry = ControllerFactories.provideMrecAdRegistry(mrecAdUnitResultFactory);
    DelayUtil.checkNotNull(registry);
    return registry;
  }

  @Override
  public Object get() {
    return provide(this.resultFactoryProvider.get());
  }
}
