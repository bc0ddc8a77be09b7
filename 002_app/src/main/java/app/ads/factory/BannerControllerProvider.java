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
import m.b.c;
import n.a.a_2;

/**
 * Builds a BannerAdUnitController for the ADJUSTABLE_BANNER unit. Its wiring matches
 * DefaultZenmeViaControllerProvider except for the storage controller type and the unit constant.
 */
public final class BannerControllerProvider implements c {
  public final a_2<AdAdapterRegistry> adAdapterRegistryProvider;

  public final a_2<AdSelectorRegistry> adSelectorRegistryProvider;

  public final a_2<BannerAdStorageController> adStorageControllerProvider;

  public final a_2<TaskExecutorService> taskExecutorServiceProvider;

  public final a_2<AppServices> appServicesProvider;

  public final a_2<StateObserver> navidadObserverManagerProvider;

  public final a_2<ComponentRunningController> componentRunningControllerProvider;

  public final a_2<PropertyChangeSupport> propertyChangeSupportProvider;

  public BannerControllerProvider(a_2<AdAdapterRegistry> adAdapterRegistryProvider,
      a_2<AdSelectorRegistry> adSelectorRegistryProvider,
      a_2<BannerAdStorageController> adStorageControllerProvider,
      a_2<TaskExecutorService> taskExecutorServiceProvider, a_2<AppServices> appServicesProvider,
      a_2<StateObserver> navidadObserverManagerProvider,
      a_2<ComponentRunningController> componentRunningControllerProvider,
      a_2<PropertyChangeSupport> propertyChangeSupportProvider) {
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
    // Nine positional arguments, evaluated left to right, whose order must follow the
    // BannerAdUnitController constructor. The trailing ADJUSTABLE_BANNER binds every controller
    // from this provider to that unit.
    BannerAdUnitController _result = new BannerAdUnitController(adAdapterRegistryProvider.get(), adSelectorRegistryProvider.get(), adStorageControllerProvider.get(), taskExecutorServiceProvider.get(), appServicesProvider.get(), navidadObserverManagerProvider.get(), componentRunningControllerProvider.get(), propertyChangeSupportProvider.get(), AdUnits.ADJUSTABLE_BANNER);
    // Not reached if any get() or the constructor throws.
    QuickSortLeft.register(_result);
    return _result;
  }
}
