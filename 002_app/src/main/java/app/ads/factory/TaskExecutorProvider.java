/*
 * Resolves four dependencies on each get and hands them to the static provideTaskExecutor, which
 * delegates construction to ServiceFactory and passes the result to QuickSortLeft.register before
 * returning. The static method can also be called directly by code that already holds the four
 * values.
 */
package app.ads.factory;

import android.content.Context;
import app.navidad.persistence.NetworkUpdateService;
import app.navidad.persistence.PersistenceService;
import com.app.inventory.platform.services.AppContextService;
import com.app.util.checks.QuickSortLeft;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

/**
 * Produces a NetworkUpdateService, built by ServiceFactory.createAppContextService from
 * persistence, an Android Context, the app context service and a CoroutineScope value.
 */
public final class TaskExecutorProvider implements Factory {
  /**
   * Yields a PersistenceService, the first argument to createAppContextService.
   */
  public final Provider<PersistenceService> taskExecutorServiceProvider;

  public final Provider<Context> contextProvider;

  /**
   * Yields an AppContextService, passed third.
   */
  public final Provider<AppContextService> adConfigProvider;

  public final Provider<CoroutineScope> coroutineScopeProvider;

  public TaskExecutorProvider(Provider<PersistenceService> taskExecutorServiceProvider,
      Provider<Context> contextProvider, Provider<AppContextService> adConfigProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.taskExecutorServiceProvider = taskExecutorServiceProvider;
    this.contextProvider = contextProvider;
    this.adConfigProvider = adConfigProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public Object get() {
    // Providers are queried left to right in field order on every call; no result is cached here.
    return provideTaskExecutor(taskExecutorServiceProvider.get(), contextProvider.get(), adConfigProvider.get(), coroutineScopeProvider.get());
  }

  /**
   * The CoroutineScope argument is passed straight through as the fourth argument; nothing here inspects it.
   */
  public static NetworkUpdateService provideTaskExecutor(
      PersistenceService taskExecutorService, Context context, AppContextService adConfig,
      CoroutineScope coroutineScope) {
    NetworkUpdateService _result = ServiceFactory.createAppContextService(taskExecutorService, context, adConfig, coroutineScope);
    QuickSortLeft.register(_result);
    return _result;
  }
}
