/*
 * Builds an InterstitialAdRegistry from an InterstitialAdStorageController through
 * ControllerFactories.provideInterstitialAdRegistry, then hands the result to
 * DelayUtil.checkNotNull. Callers can use the static provide directly; get() first pulls the
 * controller from the injected provider.
 */
package ad.di.factory;

import ads.interstitial.InterstitialAdRegistry;
import ads.interstitial.InterstitialAdStorageController;
import app.util2.DelayUtil;

public final class AdsInterfaceProvider implements dagger.internal.Factory {
  public final javax.inject.Provider<InterstitialAdStorageController> storageControllerProvider;

  public AdsInterfaceProvider(javax.inject.Provider<InterstitialAdStorageController> storageControllerProvider) {
    this.storageControllerProvider = storageControllerProvider;
  }

  public static InterstitialAdRegistry provide(InterstitialAdStorageController interstitialAdStorageController) {
    InterstitialAdRegistry registry = ControllerFactories.provideInterstitialAdRegistry(interstitialAdStorageController);
    DelayUtil.checkNotNull(registry);
    return registry;
  }

  @Override
  public Object get() {
    // Each call asks the provider again and calls the registry factory again; nothing is cached
    // here.
    return provide(this.storageControllerProvider.get());
  }
}
