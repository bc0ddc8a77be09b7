/*
 * Builds a new FullscreenDisplayStrategyFactory around the FullscreenAdStorageController resolved
 * on each get, then passes it to QuickSortLeft.register; the controller type it wraps is the
 * fullscreen one.
 */
package app.ads.factory;

import ads.navidad.display.fullscreen.FullscreenAdStorageController;
import ads.navidad.display.fullscreen.FullscreenDisplayStrategyFactory;
import com.app.util.checks.QuickSortLeft;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class BannerStorageHandlerProvider implements Factory {
  public final Provider<FullscreenAdStorageController> adStorageControllerProvider;

  public BannerStorageHandlerProvider(Provider<FullscreenAdStorageController> adStorageControllerProvider) {
    this.adStorageControllerProvider = adStorageControllerProvider;
  }

  @Override
  public Object get() {
    // A new factory object is created on every call; nothing is cached here.
    FullscreenDisplayStrategyFactory _result = new FullscreenDisplayStrategyFactory(adStorageControllerProvider.get());
    QuickSortLeft.register(_result);
    return _result;
  }
}
