package ad.di.factory;

import app.sdk.ads.api.callback.AdProviderService;
import app.sdk.ads.api.callback.AnalyticsService;
import app.sdk.ads.api.callback.AppContextService;
import app.sdk.ads.api.callback.LegislationService;
import mobile.ads.inventory.core.AppServices;
import ad.fill.Loader;
import ad.provider.ConfigLoader;
import app.util2.DelayUtil;

/**
 * Builds AppServices from six dependencies, each held as its own l.a.a field.
 */
public final class ControllerProvider implements k.b.c {
  public final l.a.a<ConfigLoader> configLoaderProvider;
  public final l.a.a<LegislationService> legislationServiceProvider;
  public final l.a.a<AnalyticsService> analyticsServiceProvider;
  public final l.a.a<AppContextService> appContextServiceProvider;
  public final l.a.a<AdProviderService> adProviderServiceProvider;
  public final l.a.a<Loader> loaderProvider;

  public ControllerProvider(l.a.a<ConfigLoader> configLoaderProvider, l.a.a<LegislationService> legislationServiceProvider, l.a.a<AnalyticsService> analyticsServiceProvider, l.a.a<AppContextService> appContextServiceProvider, l.a.a<AdProviderService> adProviderServiceProvider, l.a.a<Loader> loaderProvider) {
    this.configLoaderProvider = configLoaderProvider;
    this.legislationServiceProvider = legislationServiceProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.appContextServiceProvider = appContextServiceProvider;
    this.adProviderServiceProvider = adProviderServiceProvider;
    this.loaderProvider = loaderProvider;
  }

  /**
   * Parameter order must match AdServicesModuleKt.provideAppServices, because every argument is
   * passed by position.
   */
  public static AppServices provide(ConfigLoader configLoader, LegislationService legislationService, AnalyticsService analyticsService, AppContextService appContextService, AdProviderService adProviderService, Loader loader) {
    AppServices appServices = AdServicesModuleKt.provideAppServices(configLoader, legislationService, analyticsService, appContextService, adProviderService, loader);
    DelayUtil.checkNotNull(appServices);
    return appServices;
  }

  /**
   * Java evaluates these six get() calls left to right, so dependencies resolve in constructor
   * order. Every call resolves them again, and nothing is cached in this class.
   */
  @Override
  public Object get() {
    return provide(this.configLoaderProvider.get(), this.legislationServiceProvider.get(), this.analyticsServiceProvider.get(), this.appContextServiceProvider.get(), this.adProviderServiceProvider.get(), this.loaderProvider.get());
  }
}
