/*
 * Constructs a ZenmeViaAdSelector on each get call from eight resolved dependencies plus a fixed
 * unit constant, and passes it to QuickSortLeft.register before returning it. There is no static
 * provide method, so get is the only way to obtain the selector from this class. The constructor
 * argument order mirrors the field order, with the unit constant always last.
 */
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
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds an ZenmeViaAdSelector for DEFAULT_AUTO_NEWS. Its dependencies match
 * BannerControllerProvider's, except that storage is an AdStorageController held in
 * adSourceProvider.
 */
public final class DefaultZenmeViaControllerProvider implements Factory {
  public final Provider<AdAdapterRegistry> adAdapterRegistryProvider;

  public final Provider<AdSelectorRegistry> adSelectorRegistryProvider;

  public final Provider<AdStorageController> adSourceProvider;

  public final Provider<TaskExecutorService> taskExecutorServiceProvider;

  public final Provider<AppServices> appServicesProvider;

  public final Provider<StateObserver> navidadObserverManagerProvider;

  public final Provider<ComponentRunningController> componentRunningControllerProvider;

  public final Provider<PropertyChangeSupport> propertyChangeSupportProvider;

  /**
   * Only stores the providers; nothing is resolved until get runs, so constructing this factory
   * performs no dependency lookups.
   */
  public DefaultZenmeViaControllerProvider(Provider<AdAdapterRegistry> adAdapterRegistryProvider,
      Provider<AdSelectorRegistry> adSelectorRegistryProvider, Provider<AdStorageController> adSourceProvider,
      Provider<TaskExecutorService> taskExecutorServiceProvider, Provider<AppServices> appServicesProvider,
      Provider<StateObserver> navidadObserverManagerProvider,
      Provider<ComponentRunningController> componentRunningControllerProvider,
      Provider<PropertyChangeSupport> propertyChangeSupportProvider) {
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
    // Providers are queried left to right on every call, so each get produces a distinct selector
    // even if every dependency itself is shared.
    ZenmeViaAdSelector _result = new ZenmeViaAdSelector(adAdapterRegistryProvider.get(), adSelectorRegistryProvider.get(), adSourceProvider.get(), taskExecutorServiceProvider.get(), appServicesProvider.get(), navidadObserverManagerProvider.get(), componentRunningControllerProvider.get(), propertyChangeSupportProvider.get(), AdUnits.DEFAULT_AUTO_NEWS);
    // Registration runs before return, so every selector handed out has passed through
    // QuickSortLeft.register.
    QuickSortLeft.register(_result);
    return _result;
  }
}
