/*
 * Supplies an AdResultStorage of BannerAdUnitResult by passing the resolved
 * BannerAdStorageController to StorageModule.provideBannerStorage and passing the result to
 * QuickSortLeft.register.
 */
package app.ads.factory;

import com.app.inventory.ads.units.banner.AdResultStorage;
import ads.navidad.display.banner.BannerAdStorageController;
import ads.navidad.display.banner.BannerAdUnitResult;
import com.app.util.checks.QuickSortLeft;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class BannerRegistryProvider implements Factory {
  public final Provider<BannerAdStorageController> adStorageControllerProvider;

  public BannerRegistryProvider(Provider<BannerAdStorageController> adStorageControllerProvider) {
    this.adStorageControllerProvider = adStorageControllerProvider;
  }

  @Override
  public Object get() {
    return provideBannerRegistry(adStorageControllerProvider.get());
  }

  /**
   * Has the same input and return types as
   * BannerStatusRegistryProvider.provideBannerStatusRegistry, but delegates to
   * provideBannerStorage instead of provideRewardStorage, so the two go through different
   * StorageModule methods.
   */
  public static AdResultStorage<BannerAdUnitResult> provideBannerRegistry(
      BannerAdStorageController adStorageController) {
    AdResultStorage<BannerAdUnitResult> _result = StorageModule.provideBannerStorage(adStorageController);
    QuickSortLeft.register(_result);
    return _result;
  }
}
