/*
 * Supplies a FullscreenAdStorage by passing the resolved FullscreenAdStorageController to
 * StorageModule.provideVideoStorage, then passing the result to QuickSortLeft.register.
 */
package app.ads.factory;

import ads.navidad.display.fullscreen.FullscreenAdStorage;
import ads.navidad.display.fullscreen.FullscreenAdStorageController;
import com.app.util.checks.QuickSortLeft;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CampaignStorageProvider implements Factory {
  public final Provider<FullscreenAdStorageController> adStorageControllerProvider;

  public CampaignStorageProvider(Provider<FullscreenAdStorageController> adStorageControllerProvider) {
    this.adStorageControllerProvider = adStorageControllerProvider;
  }

  @Override
  public Object get() {
    return provideCampaignStorage(adStorageControllerProvider.get());
  }

  /**
   * Needs no provider instance; get calls it with the controller resolved from
   * adStorageControllerProvider, so both entry points take the same path for the same controller.
   */
  public static FullscreenAdStorage provideCampaignStorage(
      FullscreenAdStorageController adStorageController) {
    FullscreenAdStorage _result = StorageModule.provideVideoStorage(adStorageController);
    QuickSortLeft.register(_result);
    return _result;
  }
}
