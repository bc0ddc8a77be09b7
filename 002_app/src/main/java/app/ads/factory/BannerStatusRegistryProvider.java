package app.ads.factory;

import com.app.inventory.ads.units.banner.AdResultStorage;
import ads.navidad.display.banner.BannerAdStorageController;
import ads.navidad.display.banner.BannerAdUnitResult;
import com.app.util.checks.QuickSortLeft;
import m.b.c;
import n.a.a_2;

public final class BannerStatusRegistryProvider implements c {
  public final a_2<BannerAdStorageController> adStorageControllerProvider;

  public BannerStatusRegistryProvider(a_2<BannerAdStorageController> adStorageControllerProvider) {
    this.adStorageControllerProvider = adStorageControllerProvider;
  }

  @Override
  public Object get() {
    return provideBannerStatusRegistry(adStorageControllerProvider.get());
  }

  public static AdResultStorage<BannerAdUnitResult> provideBannerStatusRegistry(
      BannerAdStorageController adStorageController) {
    AdResultStorage<BannerAdUnitResult> _result = StorageModule.provideRewardStorage(adStorageController);
    QuickSortLeft.register(_result);
    return _result;
  }
}
