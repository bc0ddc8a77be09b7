package app.ads.factory;

import ads.navidad.display.fullscreen.FullscreenAdStorageController;
import ads.navidad.display.fullscreen.FullscreenDisplayStrategyFactory;
import com.app.util.checks.QuickSortLeft;
import m.b.c;
import n.a.a_2;

/**
 * Builds a FullscreenDisplayStrategyFactory, not a banner factory, from the fullscreen storage
 * controller.
 */
public final class BannerStorageHandlerProvider implements c {
  public final a_2<FullscreenAdStorageController> adStorageControllerProvider;

  public BannerStorageHandlerProvider(a_2<FullscreenAdStorageController> adStorageControllerProvider) {
    this.adStorageControllerProvider = adStorageControllerProvider;
  }

  @Override
  public Object get() {
    // A new instance is built on every call.
    FullscreenDisplayStrategyFactory _result = new FullscreenDisplayStrategyFactory(adStorageControllerProvider.get());
    QuickSortLeft.register(_result);
    return _result;
  }
}
