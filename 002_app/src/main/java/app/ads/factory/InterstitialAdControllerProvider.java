/*
 * Constructs a FullscreenAdRegistry bound to AdUnits.TTFTV_INTERSTITIAL from a display registry of
 * fullscreen results, fullscreen storage and three shared services. Each get call queries every
 * provider in constructor order and builds a new registry, which is passed to
 * QuickSortLeft.register before it is returned.
 */
package app.ads.factory;

import app.ads.inventory.AppServices;
import com.app.inventory.ads.core.display.DisplayRegistry;
import com.app.inventory.ads.core.display.DisplayResult;
import com.app.inventory.ads.core.event.EventUtils;
import navidad.executor.TaskExecutorService;
import ads.navidad.display.fullscreen.FullscreenAdRegistry;
import ads.navidad.display.fullscreen.FullscreenAdStorage;
import ads.navidad.display.fullscreen.FullscreenAdUnitResult;
import com.app.util.checks.QuickSortLeft;
import com.ixtenix.inventory.api.core.AdUnits;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class InterstitialAdControllerProvider implements Factory {
  public final Provider<DisplayRegistry<DisplayResult<FullscreenAdUnitResult>>> adDisplayRegistryProvider;

  /**
   * Yields a FullscreenAdStorage, the type CampaignStorageProvider produces; it fills the second
   * constructor slot.
   */
  public final Provider<FullscreenAdStorage> adUnitResultProcessorProvider;

  public final Provider<TaskExecutorService> taskExecutorServiceProvider;

  public final Provider<AppServices> appServicesProvider;

  public final Provider<EventUtils> adEventUtilProvider;

  public InterstitialAdControllerProvider(
      Provider<DisplayRegistry<DisplayResult<FullscreenAdUnitResult>>> adDisplayRegistryProvider,
      Provider<FullscreenAdStorage> adUnitResultProcessorProvider,
      Provider<TaskExecutorService> taskExecutorServiceProvider,
      Provider<AppServices> appServicesProvider,
      Provider<EventUtils> adEventUtilProvider) {
    this.adDisplayRegistryProvider = adDisplayRegistryProvider;
    this.adUnitResultProcessorProvider = adUnitResultProcessorProvider;
    this.taskExecutorServiceProvider = taskExecutorServiceProvider;
    this.appServicesProvider = appServicesProvider;
    this.adEventUtilProvider = adEventUtilProvider;
  }

  @Override
  public Object get() {
    // The unit constant is fixed here, so this factory only produces the interstitial registry;
    // arguments are resolved left to right on every call.
    FullscreenAdRegistry _result = new FullscreenAdRegistry(adDisplayRegistryProvider.get(), adUnitResultProcessorProvider.get(), taskExecutorServiceProvider.get(), appServicesProvider.get(), adEventUtilProvider.get(), AdUnits.TTFTV_INTERSTITIAL);
    QuickSortLeft.register(_result);
    return _result;
  }
}
