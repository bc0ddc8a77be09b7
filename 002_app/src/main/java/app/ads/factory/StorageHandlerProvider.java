/*
 * Builds a new BannerDisplayStrategyFactory from the BannerAdStorageController resolved on each
 * get and passes it to QuickSortLeft.register; AlternateStorageHandlerProvider has an identical
 * body.
 */
package app.ads.factory;

import ads.navidad.display.banner.BannerAdStorageController;
import ads.navidad.display.banner.BannerDisplayStrategyFactory;
import com.app.util.checks.QuickSortLeft;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class StorageHandlerProvider implements Factory {
  public final Provider<BannerAdStorageController> adStorageControllerProvider;

  public StorageHandlerProvider(Provider<BannerAdStorageController> adStorageControllerProvider) {
    this.adStorageControllerProvider = adStorageControllerProvider;
  }

  @Override
  public Object get() {
    BannerDisplayStrategyFactory _result = new BannerDisplayStrategyFactory(adStorageControllerProvider.get());
    QuickSortLeft.register(_result);
    return _result;
  }
}
