/*
 * Supplies an AdStorage by resolving the AdStorageController provider and passing that controller
 * to StorageModule.provideInterstitialStorage, then passes the result to QuickSortLeft.register
 * before returning it.
 */
package app.ads.factory;

import f.l.f.d.display.AdStorage;
import f.l.f.d.display.AdStorageController;
import com.app.util.checks.QuickSortLeft;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AdapterRegistryProvider implements Factory {
  public final Provider<AdStorageController> adSourceProvider;

  public AdapterRegistryProvider(Provider<AdStorageController> adSourceProvider) {
    this.adSourceProvider = adSourceProvider;
  }

  @Override
  public Object get() {
    return provideAdapterRegistry(adSourceProvider.get());
  }

  /**
   * Static, so code that already holds a controller can call it directly without a provider
   * instance; get goes through this same path.
   */
  public static AdStorage provideAdapterRegistry(AdStorageController adSource) {
    AdStorage _result = StorageModule.provideInterstitialStorage(adSource);
    QuickSortLeft.register(_result);
    return _result;
  }
}
