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
import m.b.c;
import n.a.a_2;

/**
 * Builds a FullscreenAdRegistry for the TTFTV interstitial unit. The dependency sources are only
 * held here, so their values are fetched when get() runs.
 */
public final class InterstitialAdControllerProvider implements c {
  public final a_2<DisplayRegistry<DisplayResult<FullscreenAdUnitResult>>> adDisplayRegistryProvider;

  public final a_2<FullscreenAdStorage> adUnitResultProcessorProvider;

  public final a_2<TaskExecutorService> taskExecutorServiceProvider;

  public final a_2<AppServices> appServicesProvider;

  public final a_2<EventUtils> adEventUtilProvider;

  public InterstitialAdControllerProvider(
      a_2<DisplayRegistry<DisplayResult<FullscreenAdUnitResult>>> adDisplayRegistryProvider,
      a_2<FullscreenAdStorage> adUnitResultProcessorProvider,
      a_2<TaskExecutorService> taskExecutorServiceProvider,
      a_2<AppServices> appServicesProvider,
      a_2<EventUtils> adEventUtilProvider) {
    this.adDisplayRegistryProvider = adDisplayRegistryProvider;
    this.adUnitResultProcessorProvider = adUnitResultProcessorProvider;
    this.taskExecutorServiceProvider = taskExecutorServiceProvider;
    this.appServicesProvider = appServicesProvider;
    this.adEventUtilProvider = adEventUtilProvider;
  }

  @Override
  public Object get() {
    // The arguments are positional and evaluated left to right, so their order must follow the
    // FullscreenAdRegistry constructor. Every instance from this provider is fixed to
    // TTFTV_INTERSTITIAL.
    FullscreenAdRegistry _result = new FullscreenAdRegistry(adDisplayRegistryProvider.get(), adUnitResultProcessorProvider.get(), taskExecutorServiceProvider.get(), appServicesProvider.get(), adEventUtilProvider.get(), AdUnits.TTFTV_INTERSTITIAL);
    // Reached only after construction succeeds; if any dependency or the constructor throws,
    // nothing is registered.
    QuickSortLeft.register(_result);
    return _result;
  }
}
