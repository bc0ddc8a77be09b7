package ad.di.factory;

import android.content.Context;
import app.sdk.ads.api.callback.AppContextService;
import ad.provider.ConfigLoader;
import ad.provider.NavidadConfigManager;
import app.util2.DelayUtil;

/**
 * Builds the NavidadConfigManager. Its n.a.c0 argument is the type ContextProvider returns.
 */
public final class FetcherProvider implements k.b.c {
  public final l.a.a<ConfigLoader> configLoaderProvider;
  public final l.a.a<Context> contextProvider;
  public final l.a.a<AppContextService> appContextServiceProvider;
  public final l.a.a<n.a.c0> scopeProvider;

  public FetcherProvider(l.a.a<ConfigLoader> configLoaderProvider, l.a.a<Context> contextProvider, l.a.a<AppContextService> appContextServiceProvider, l.a.a<n.a.c0> scopeProvider) {
    this.configLoaderProvider = configLoaderProvider;
    this.contextProvider = contextProvider;
    this.appContextServiceProvider = appContextServiceProvider;
    this.scopeProvider = scopeProvider;
  }

  /**
   * Argument order must match provideNavidadConfigManager, which takes them by position.
   */
  public static NavidadConfigManager provide(ConfigLoader configLoader, Context context, AppContextService appContextService, n.a.c0 scope) {
    NavidadConfigManager configManager = AdServicesModuleKt.provideNavidadConfigManager(configLoader, context, appContextService, scope);
    DelayUtil.checkNotNull(configManager);
    return configManager;
  }

  /**
   * The four dependencies resolve left to right, anew on each call.
   */
  @Override
  public Object get() {
    return provide(this.configLoaderProvider.get(), this.contextProvider.get(), this.appContextServiceProvider.get(), this.scopeProvider.get());
  }
}
