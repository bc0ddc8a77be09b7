/*
 * Creates a NavidadConfigManager by passing a config loader, an Android Context, an
 * AppContextService and a coroutine scope to AdServicesModuleKt.provideNavidadConfigManager, then
 * checking the result with DelayUtil.checkNotNull. get() resolves the four providers in field
 * order and forwards their values; the static provide serves callers that already hold them.
 */
package ad.di.factory;

import android.content.Context;
import ads.service.AppContextService;
import ad.provider.ConfigLoader;
import ad.provider.NavidadConfigManager;
import app.util2.DelayUtil;

/**
 * Builds the NavidadConfigManager. Its kotlinx.coroutines.CoroutineScope argument is the type ContextProvider returns.
 */
public final class FetcherProvider implements dagger.internal.Factory {
  public final javax.inject.Provider<ConfigLoader> configLoaderProvider;
  public final javax.inject.Provider<Context> contextProvider;
  public final javax.inject.Provider<AppContextService> appContextServiceProvider;
  public final javax.inject.Provider<kotlinx.coroutines.CoroutineScope> scopeProvider;

  /**
   * Only stores the providers; none is queried until get() runs, so building this factory creates
   * no dependency.
   */
  public FetcherProvider(javax.inject.Provider<ConfigLoader> configLoaderProvider, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<AppContextService> appContextServiceProvider, javax.inject.Provider<kotlinx.coroutines.CoroutineScope> scopeProvider) {
    this.configLoaderProvider = configLoaderProvider;
    this.contextProvider = contextProvider;
    this.appContextServiceProvider = appContextServiceProvider;
    this.scopeProvider = scopeProvider;
  }

  public static NavidadConfigManager provide(ConfigLoader configLoader, Context context, AppContextService appContextService, kotlinx.coroutines.CoroutineScope scope) {
    NavidadConfigManager configManager = AdServicesModuleKt.provideNavidadConfigManager(configLoader, context, appContextService, scope);
    DelayUtil.checkNotNull(configManager);
    return configManager;
  }

  @Override
  public Object get() {
    // Each call queries all four providers again and calls provideNavidadConfigManager again;
    // nothing is kept between calls.
    return provide(this.configLoaderProvider.get(), this.contextProvider.get(), this.appContextServiceProvider.get(), this.scopeProvider.get());
  }
}
