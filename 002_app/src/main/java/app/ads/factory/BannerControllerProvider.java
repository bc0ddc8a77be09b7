/*
 * Constructs a BannerAdUnitController on each get call, resolving eight dependencies from their
 * providers and adding AdUnits.ADJUSTABLE_BANNER as the last constructor argument. There is no
 * static provide method, so get is the only way to obtain the controller from this class. The new
 * controller is passed to QuickSortLeft.register before it is returned.
 */
package app.ads.factory;

import app.ads.inventory.AppServices;
import com.app.inventory.ads.core.adapter.AdAdapterRegistry;
import navidad.executor.TaskExecutorService;
import app.running.state.ComponentRunningController;
import com.app.inventory.ads.core.selection.AdSelectorRegistry;
import app.selection.StateObserver;
import ads.navidad.display.banner.BannerAdStorageController;
import ads.navidad.display.banner.BannerAdUnitController;
import com.app.util.checks.QuickSortLeft;
import com.ixtenix.inventory.api.core.AdUnits;
import java.beans.PropertyChangeSupport;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a BannerAdUnitController for the ADJUSTABLE_BANNER unit. Its wiring matches
 * DefaultZenmeViaControllerProvider except for the storage controller type and the unit constant.
 */
public final class BannerControllerProvider implements Factory {
  public final Provider<AdAdapterRegistry> adAdapterRegistryProvider;

  public final Provider<AdSelectorRegistry> adSelectorRegistryProvider;

  public final Provider<BannerAdStorageController> adStorageControllerProvider;

  public final Provider<TaskExecutorService> taskExecutorServiceProvider;

  public final Provider<AppServices> appServicesProvider;

  public final Provider<StateObserver> navidadObserverManagerProvider;

  public final Provider<ComponentRunningController> componentRunningControllerProvider;

  public final Provider<PropertyChangeSupport> propertyChangeSupportProvider;

  /**
   * Only stores the providers; no dependency is resolved until get runs, so creating this factory
   * performs no lookups.
   */
  public BannerControllerProvider(Provider<AdAdapterRegistry> adAdapterRegistryProvider,
      Provider<AdSelectorRegistry> adSelectorRegistryProvider,
      Provider<BannerAdStorageController> adStorageControllerProvider,
      Provider<TaskExecutorService> taskExecutorServiceProvider, Provider<AppServices> appServicesProvider,
      Provider<StateObserver> navidadObserverManagerProvider,
      Provider<ComponentRunningController> componentRunningControllerProvider,
      Provider<PropertyChangeSupport> propertyChangeSupportProvider) {
    this.adAdapterRegistryProvider = adAdapterRegistryProvider;
    this.adSelectorRegistryProvider = adSelectorRegistryProvider;
    this.adStorageControllerProvider = adStorageControllerProvider;
    this.taskExecutorServiceProvider = taskExecutorServiceProvider;
    this.appServicesProvider = appServicesProvider;
    this.navidadObserverManagerProvider = navidadObserverManagerProvider;
    this.componentRunningControllerProvider = componentRunningControllerProvider;
    this.propertyChangeSupportProvider = propertyChangeSupportProvider;
  }

  @Override
  public Object get() {
    // Providers are queried left to right on every call and a new controller is built each time,
    // so repeated gets return distinct controllers even when every dependency is shared; the unit
    // constant is fixed here rather than injected, so this class only ever produces the
    // adjustable-banner controller.
    BannerAdUnitController _result = new BannerAdUnitController(adAdapterRegistryProvider.get(), adSelectorRegistryProvider.get(), adStorageControllerProvider.get(), taskExecutorServiceProvider.get(), appServicesProvider.get(), navidadObserverManagerProvider.get(), componentRunningControllerProvider.get(), propertyChangeSupportProvider.get(), AdUnits.ADJUSTABLE_BANNER);
    QuickSortLeft.register(_result);
    return _result;
  }
}
