/*
 * Supplies the AppServices object by resolving six platform services from their providers and
 * handing them, in a fixed order, to ServiceFactory.createAdsService. Each field is typed by the
 * service it yields, not by its name: for example taskExecutorServiceProvider yields a
 * PersistenceService and adStorageFactoryProvider yields a TaskExecutorService, so match arguments
 * by type when editing. get and the static provideAppServices share one path, and the static
 * method lets code that already holds the six services build the result directly; either way the
 * result is passed to QuickSortLeft.register before it is returned.
 */
package app.ads.factory;

import app.ads.inventory.AppServices;
import navidad.executor.TaskExecutorService;
import app.navidad.persistence.PersistenceService;
import com.app.inventory.platform.services.AnalyticsService;
import com.app.inventory.platform.services.AppContextService;
import com.app.inventory.platform.services.EventBus;
import com.app.inventory.platform.services.NetworkingService;
import com.app.util.checks.QuickSortLeft;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppServicesProvider implements Factory {
  public final Provider<PersistenceService> taskExecutorServiceProvider;

  public final Provider<NetworkingService> adConfigProvider;

  public final Provider<EventBus> adRequestFactoryProvider;

  public final Provider<AppContextService> adLoaderFactoryProvider;

  public final Provider<AnalyticsService> adCacheFactoryProvider;

  public final Provider<TaskExecutorService> adStorageFactoryProvider;

  public AppServicesProvider(Provider<PersistenceService> taskExecutorServiceProvider,
      Provider<NetworkingService> adConfigProvider, Provider<EventBus> adRequestFactoryProvider,
      Provider<AppContextService> adLoaderFactoryProvider, Provider<AnalyticsService> adCacheFactoryProvider,
      Provider<TaskExecutorService> adStorageFactoryProvider) {
    this.taskExecutorServiceProvider = taskExecutorServiceProvider;
    this.adConfigProvider = adConfigProvider;
    this.adRequestFactoryProvider = adRequestFactoryProvider;
    this.adLoaderFactoryProvider = adLoaderFactoryProvider;
    this.adCacheFactoryProvider = adCacheFactoryProvider;
    this.adStorageFactoryProvider = adStorageFactoryProvider;
  }

  @Override
  public Object get() {
    // Java evaluates these arguments left to right, so the six providers are queried in
    // declaration order on every call and nothing is cached.
    return provideAppServices(taskExecutorServiceProvider.get(), adConfigProvider.get(), adRequestFactoryProvider.get(), adLoaderFactoryProvider.get(), adCacheFactoryProvider.get(), adStorageFactoryProvider.get());
  }

  public static AppServices provideAppServices(PersistenceService taskExecutorService,
      NetworkingService adConfig, EventBus adRequestFactory, AppContextService adLoaderFactory,
      AnalyticsService adCacheFactory, TaskExecutorService adStorageFactory) {
    // The services go through unchanged and in the order received, so the parameter order of
    // provideAppServices must stay aligned with createAdsService.
    AppServices _result = ServiceFactory.createAdsService(taskExecutorService, adConfig, adRequestFactory, adLoaderFactory, adCacheFactory, adStorageFactory);
    QuickSortLeft.register(_result);
    return _result;
  }
}
