/*
 * Builds an ads.interstitial2 InterstitialAdRegistry from an InterstitialAdStorage through
 * ControllerFactories.provideCacheHelperRegistry and checks it with DelayUtil.checkNotNull; get()
 * resolves the storage and delegates to provide. KeeperProvider takes the same types but calls a
 * different factory method.
 */
package ad.di.factory;

import ads.interstitial2.InterstitialAdRegistry;
import ads.interstitial2.InterstitialAdStorage;
import app.util2.DelayUtil;

public final class CacheHelperProvider implements dagger.internal.Factory {
  public final javax.inject.Provider<InterstitialAdStorage> storageProvider;

  public CacheHelperProvider(javax.inject.Provider<InterstitialAdStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  public static InterstitialAdRegistry provide(InterstitialAdStorage interstitialAdStorage) {
    InterstitialAdRegistry registry = ControllerFactories.provideCacheHelperRegistry(interstitialAdStorage);
    DelayUtil.checkNotNull(registry);
    return registry;
  }

  @Override
  public Object get() {
    return provide(this.storageProvider.get());
  }
}
