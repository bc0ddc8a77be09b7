/*
 * Builds a new BannerDisplayStrategyFactory around the BannerAdStorageController resolved on each
 * get and passes it to QuickSortLeft.register; StorageHandlerProvider has an identical body.
 */
package app.ads.factory;

import ads.navidad.display.banner.BannerAdStorageController;
import ads.navidad.display.banner.BannerDisplayStrategyFactory;
import com.app.util.checks.QuickSortLeft;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AlternateStorageHandlerProvider implements Factory {
  public final Provider<BannerAdStorageController> adStorageControllerProvider;

  public AlternateStorageHandlerProvider(Provider<BannerAdStorageController> adStorageControllerProvider) {
    this.adStorageControllerProvider = adStorageControllerProvider;
  }

  @Override
  public Object get() {
    // The provider is queried on every call and a new factory object is made each time; nothing is
    // cached in this class.
    BannerDisplayStrategyFactory _result = new BannerDisplayStrategyFactory(adStorageControllerProvider.get());
    QuickSortLeft.register(_result);
    return _result;
  }
}
