/*
 * Builds an ads.interstitial2 InterstitialAdRegistry from an InterstitialAdStorage through
 * ControllerFactories.provideKeeperRegistry, then passes it to DelayUtil.checkNotNull. get()
 * resolves the storage on each call and delegates to the static provide; CacheHelperProvider maps
 * the same types through provideCacheHelperRegistry.
 */
package ad.di.factory;

import ads.interstitial2.InterstitialAdRegistry;
import ads.interstitial2.InterstitialAdStorage;
import app.util2.DelayUtil;

public final class KeeperProvider implements dagger.internal.Factory {
  public final javax.inject.Provider<InterstitialAdStorage> storageProvider;

  public KeeperProvider(javax.inject.Provider<InterstitialAdStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  public static InterstitialAdRegistry provide(InterstitialAdStorage interstitialAdStorage) {
    InterstitialAdRegistry registry = ControllerFactories.provideKeeperRegistry(interstitialAdStorage);
    DelayUtil.checkNotNull(registry);
    return registry;
  }

  @Override
  public Object get() {
    return provide(this.storageProvider.get());
  }
}
