package app.ads.factory;

import app.ads.inventory.AppServices;
import com.app.inventory.ads.core.adapter.AdAdapterRegistry;
import navidad.executor.TaskExecutorService;
import app.running.state.ComponentRunningController;
import com.app.inventory.ads.core.selection.AdSelectorRegistry;
import app.selection.StateObserver;
import f.l.f.d.display.AdStorageController;
import f.l.f.d.display.ZenmeViaAdSelector;
import com.app.util.checks.QuickSortLeft;
import com.ixtenix.inventory.api.core.AdUnits;
import java.beans.PropertyChangeSupport;
import m.b.c;
import n.a.a_2;

/**
 * Builds an ZenmeViaAdSelector for DEFAULT_AUTO_NEWS. Its dependencies match
 * BannerControllerProvider's, except that storage is an AdStorageController held in
 * adSourceProvider.
 */
public final class DefaultZenmeViaControllerProvider implements c {
  public final a_2<AdAdapterRegistry> adAdapterRegistryProvider;

  public final a_2<AdSelectorRegistry> adSelectorRegistryProvider;

  public final a_2<AdStorageController> adSourceProvider;

  public final a_2<TaskExecutorService> taskExecutorServiceProvider;

  public final a_2<AppServices> appServicesProvider;

  public final a_2<StateObserver> navidadObserverManagerProvider;

  public final a_2<ComponentRunningController> componentRunningControllerProvider;

  public final a_2<PropertyChangeSupport> propertyChangeSupportProvider;

  public DefaultZenmeViaControllerProvider(a_2<AdAdapterRegistry> adAdapterRegistryProvider,
      a_2<AdSelectorRegistry> adSelectorRegistryProvider, a_2<AdStorageController> adSourceProvider,
      a_2<TaskExecutorService> taskExecutorServiceProvider, a_2<AppServices> appServicesProvider,
      a_2<StateObserver> navidadObserverManagerProvider,
      a_2<ComponentRunningController> componentRunningControllerProvider,
      a_2<PropertyChangeSupport> propertyChangeSupportProvider) {
    this.adAdapterRegistryProvider = adAdapterRegistryProvider;
    this.adSelectorRegistryProvider = adSelectorRegistryProvider;
    this.adSourceProvider = adSourceProvider;
    this.taskExecutorServiceProvider = taskExecutorServiceProvider;
    this.appServicesProvider = appServicesProvider;
    this.navidadObserverManagerProvider = navidadObserverManagerProvider;
    this.componentRunningControllerProvider = componentRunningControllerProvider;
    this.propertyChangeSupportProvider = propertyChangeSupportProvider;
  }

  @Override
  public Object get() {
    // The arguments are positional and resolved left to right. The trailing DEFAULT_AUTO_NEWS ties
    // every instance to that unit, and a new selector is built per call.
    ZenmeViaAdSelector _result = new ZenmeViaAdSelector(adAdapterRegistryProvider.get(), adSelectorRegistryProvider.get(), adSourceProvider.get(), taskExecutorServiceProvider.get(), appServicesProvider.get(), navidadObserverManagerProvider.get(), componentRunningControllerProvider.get(), propertyChangeSupportProvider.get(), AdUnits.DEFAULT_AUTO_NEWS);
    QuickSortLeft.register(_result);
    return _result;
  }
}
