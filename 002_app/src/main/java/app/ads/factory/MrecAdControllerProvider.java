/*
 * Constructs an MrecAdDisplayManager for AdUnits.TTFTV_MREC from nine resolved dependencies and
 * passes it to QuickSortLeft.register before returning. Its shape follows
 * InterstitialAdControllerProvider, with added MREC-specific selection, result, container and
 * state dependencies. Each get call queries every provider in constructor order and creates a new
 * manager, so any sharing between managers comes from how the dependencies themselves are scoped
 * in the Dagger graph.
 */
package app.ads.factory;

import app.ads.inventory.AppServices;
import com.app.inventory.ads.core.display.DisplayRegistry;
import com.app.inventory.ads.core.display.DisplayResult;
import com.app.inventory.ads.core.event.EventUtils;
import navidad.executor.TaskExecutorService;
import app.running.state.ContainerStateHolder;
import app.selection.StateObserver;
import com.app.inventory.ads.units.mrec.container.MrecAdContainerChoreographer;
import app.ads.mrec.navidad.MrecAdDisplayManager;
import app.ads.mrec.navidad.MrecAdSelectorRegistry;
import app.ads.mrec.navidad.MrecAdUnitResult;
import app.ads.mrec.navidad.MrecAdUnitResultFactory;
import com.app.util.checks.QuickSortLeft;
import com.ixtenix.inventory.api.core.AdUnits;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MrecAdControllerProvider implements Factory {
  public final Provider<DisplayRegistry<DisplayResult<MrecAdUnitResult>>> adDisplayRegistryProvider;

  /**
   * Yields an MrecAdSelectorRegistry, filling the second constructor slot, where the interstitial
   * registry receives its storage.
   */
  public final Provider<MrecAdSelectorRegistry> adUnitResultProcessorProvider;

  /**
   * Yields the MrecAdUnitResultFactory; MrecStorageHandlerProvider wraps a value of this same type
   * in an MrecDisplayStrategyProvider.
   */
  public final Provider<MrecAdUnitResultFactory> adStorageControllerProvider;

  public final Provider<TaskExecutorService> taskExecutorServiceProvider;

  public final Provider<MrecAdContainerChoreographer> mrecAdContainerChoreographerProvider;

  public final Provider<StateObserver> navidadObserverManagerProvider;

  public final Provider<AppServices> appServicesProvider;

  public final Provider<EventUtils> adEventUtilProvider;

  /**
   * Yields a ContainerStateHolder, passed ninth, just before the unit constant.
   */
  public final Provider<ContainerStateHolder> displayStateControllerProvider;

  /**
   * Stores providers only; no dependency is resolved until get.
   */
  public MrecAdControllerProvider(
      Provider<DisplayRegistry<DisplayResult<MrecAdUnitResult>>> adDisplayRegistryProvider,
      Provider<MrecAdSelectorRegistry> adUnitResultProcessorProvider,
      Provider<MrecAdUnitResultFactory> adStorageControllerProvider,
      Provider<TaskExecutorService> taskExecutorServiceProvider,
      Provider<MrecAdContainerChoreographer> mrecAdContainerChoreographerProvider,
      Provider<StateObserver> navidadObserverManagerProvider,
      Provider<AppServices> appServicesProvider, Provider<EventUtils> adEventUtilProvider,
      Provider<ContainerStateHolder> displayStateControllerProvider) {
    this.adDisplayRegistryProvider = adDisplayRegistryProvider;
    this.adUnitResultProcessorProvider = adUnitResultProcessorProvider;
    this.adStorageControllerProvider = adStorageControllerProvider;
    this.taskExecutorServiceProvider = taskExecutorServiceProvider;
    this.mrecAdContainerChoreographerProvider = mrecAdContainerChoreographerProvider;
    this.navidadObserverManagerProvider = navidadObserverManagerProvider;
    this.appServicesProvider = appServicesProvider;
    this.adEventUtilProvider = adEventUtilProvider;
    this.displayStateControllerProvider = displayStateControllerProvider;
  }

  @Override
  public Object get() {
    MrecAdDisplayManager _result = new MrecAdDisplayManager(adDisplayRegistryProvider.get(), adUnitResultProcessorProvider.get(), adStorageControllerProvider.get(), taskExecutorServiceProvider.get(), mrecAdContainerChoreographerProvider.get(), navidadObserverManagerProvider.get(), appServicesProvider.get(), adEventUtilProvider.get(), displayStateControllerProvider.get(), AdUnits.TTFTV_MREC);
    QuickSortLeft.register(_result);
    return _result;
  }
}
