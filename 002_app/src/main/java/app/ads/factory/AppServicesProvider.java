package app.ads.factory;

import app.ads.inventory.AppServices;
import navidad.executor.TaskExecutorService;
import app.navidad.persistence.PersistenceService;
import com.app.inventory.platform.services.AnalyticsService;
import com.app.inventory.platform.services.AppContextService;
import com.app.inventory.platform.services.EventBus;
import com.app.inventory.platform.services.NetworkingService;
import com.app.util.checks.QuickSortLeft;
import m.b.c;
import n.a.a_2;

/**
 * Assembles AppServices from six platform services. Go by the types, not the field names:
 * taskExecutorServiceProvider holds the PersistenceService, and adStorageFactoryProvider holds the
 * TaskExecutorService.
 */
public final class AppServicesProvider implements c {
  public final a_2<PersistenceService> taskExecutorServiceProvider;

  public final a_2<NetworkingService> adConfigProvider;

  public final a_2<EventBus> adRequestFactoryProvider;

  public final a_2<AppContextService> adLoaderFactoryProvider;

  public final a_2<AnalyticsService> adCacheFactoryProvider;

  public final a_2<TaskExecutorService> adStorageFactoryProvider;

  public AppServicesProvider(a_2<PersistenceService> taskExecutorServiceProvider,
      a_2<NetworkingService> adConfigProvider, a_2<EventBus> adRequestFactoryProvider,
      a_2<AppContextService> adLoaderFactoryProvider, a_2<AnalyticsService> adCacheFactoryProvider,
      a_2<TaskExecutorService> adStorageFactoryProvider) {
    this.taskExecutorServiceProvider = taskExecutorServiceProvider;
    this.adConfigProvider = adConfigProvider;
    this.adRequestFactoryProvider = adRequestFactoryProvider;
    this.adLoaderFactoryProvider = adLoaderFactoryProvider;
    this.adCacheFactoryProvider = adCacheFactoryProvider;
    this.adStorageFactoryProvider = adStorageFactoryProvider;
  }

  @Override
  public Object get() {
    return provideAppServices(taskExecutorServiceProvider.get(), adConfigProvider.get(), adRequestFactoryProvider.get(), adLoaderFactoryProvider.get(), adCacheFactoryProvider.get(), adStorageFactoryProvider.get());
  }

  /**
   * The parameter order matches ServiceFactory.createAdsService position for position. The names
   * give no guide to which service goes where, so check the types when reordering.
   */
  public static AppServices provideAppServices(PersistenceService taskExecutorService,
      NetworkingService adConfig, EventBus adRequestFactory, AppContextService adLoaderFactory,
      AnalyticsService adCacheFactory, TaskExecutorService adStorageFactory) {
    AppServices _result = ServiceFactory.createAdsService(taskExecutorService, adConfig, adRequestFactory, adLoaderFactory, adCacheFactory, adStorageFactory);
    QuickSortLeft.register(_result);
    return _result;
  }
}
