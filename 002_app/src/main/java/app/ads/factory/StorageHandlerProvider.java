package app.ads.factory;

import ads.navidad.display.banner.BannerAdStorageController;
import ads.navidad.display.banner.BannerDisplayStrategyFactory;
import com.app.util.checks.QuickSortLeft;
import m.b.c;
import n.a.a_2;

/**
 * Wraps the banner storage controller in a BannerDisplayStrategyFactory.
 */
public final class StorageHandlerProvider implements c {
  public final a_2<BannerAdStorageController> adStorageControllerProvider;

  public StorageHandlerProvider(a_2<BannerAdStorageController> adStorageControllerProvider) {
    this.adStorageControllerProvider = adStorageControllerProvider;
  }

  @Override
  public Object get() {
    // Every call builds a fresh factory and fetches the storage controller again.
    BannerDisplayStrategyFactory _result = new BannerDisplayStrategyFactory(adStorageControllerProvider.get());
    QuickSortLeft.register(_result);
    return _result;
  }
}
