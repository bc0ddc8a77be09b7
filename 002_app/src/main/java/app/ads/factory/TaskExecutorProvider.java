package app.ads.factory;

import android.content.Context;
import app.navidad.persistence.NetworkUpdateService;
import app.navidad.persistence.PersistenceService;
import com.app.inventory.platform.services.AppContextService;
import com.app.util.checks.QuickSortLeft;
import m.b.c;
import n.a.a_2;
import p.a.c0;

/**
 * Produces a NetworkUpdateService, built by ServiceFactory.createAppContextService from
 * persistence, an Android Context, the app context service and a c0 value.
 */
public final class TaskExecutorProvider implements c {
  public final a_2<PersistenceService> taskExecutorServiceProvider;

  public final a_2<Context> contextProvider;

  public final a_2<AppContextService> adConfigProvider;

  public final a_2<c0> coroutineScopeProvider;

  public TaskExecutorProvider(a_2<PersistenceService> taskExecutorServiceProvider,
      a_2<Context> contextProvider, a_2<AppContextService> adConfigProvider,
      a_2<c0> coroutineScopeProvider) {
    this.taskExecutorServiceProvider = taskExecutorServiceProvider;
    this.contextProvider = contextProvider;
    this.adConfigProvider = adConfigProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public Object get() {
    return provideTaskExecutor(taskExecutorServiceProvider.get(), contextProvider.get(), adConfigProvider.get(), coroutineScopeProvider.get());
  }

  /**
   * The c0 argument is passed straight through as the fourth argument; nothing here inspects it.
   */
  public static NetworkUpdateService provideTaskExecutor(
      PersistenceService taskExecutorService, Context context, AppContextService adConfig,
      c0 coroutineScope) {
    NetworkUpdateService _result = ServiceFactory.createAppContextService(taskExecutorService, context, adConfig, coroutineScope);
    QuickSortLeft.register(_result);
    return _result;
  }
}
