/*
 * Supplies an AdResultStorage of BannerAdUnitResult built by StorageModule.provideRewardStorage
 * from the resolved BannerAdStorageController, passing it to QuickSortLeft.register before
 * returning.
 */
package app.ads.factory;

import com.app.inventory.ads.units.banner.AdResultStorage;
import ads.navidad.display.banner.BannerAdStorageController;
import ads.navidad.display.banner.BannerAdUnitResult;
import com.app.util.checks.QuickSortLeft;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class BannerStatusRegistryProvider implements Factory {
  public final Provider<BannerAdStorageController> adStorageControllerProvider;

  public BannerStatusRegistryProvider(Provider<BannerAdStorageController> adStorageControllerProvider) {
    this.adStorageControllerProvider = adStorageControllerProvider;
  }

  @Override
  public Object get() {
    // The controller is resolved on every get; this class holds no storage between calls.
    return provideBannerStatusRegistry(adStorageControllerProvider.get());
  }

  public static AdResultStorage<BannerAdUnitResult> provideBannerStatusRegistry(
      BannerAdStorageController adStorageController) {
    // Goes through provideRewardStorage, not provideBannerStorage, even though input and output
    // types match BannerRegistryProvider's; keep the two calls distinct.
    AdResultStorage<BannerAdUnitResult> _result = StorageModule.provideRewardStorage(adStorageController);
    QuickSortLeft.register(_result);
    return _result;
  }
}
