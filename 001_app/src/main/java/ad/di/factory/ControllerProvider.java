/*
 * Assembles AppServices by handing a config loader, legislation, analytics, app-context and
 * ad-provider services and a loader to AdServicesModuleKt.provideAppServices, then passing the
 * result through DelayUtil.checkNotNull. The static provide takes values that are already built,
 * for callers outside injection; get() resolves all six providers and forwards their values.
 */
package ad.di.factory;

import ads.service.AdProviderService;
import ads.service.AnalyticsService;
import ads.service.AppContextService;
import ads.service.LegislationService;
import mobile.ads.inventory.core.AppServices;
import ad.fill.Loader;
import ad.provider.ConfigLoader;
import app.util2.DelayUtil;

/**
 * Builds AppServices from six dependencies, each held as its own javax.inject.Provider field.
 */
public final class ControllerProvider implements dagger.internal.Factory {
  public final javax.inject.Provider<ConfigLoader> configLoaderProvider;
  public final javax.inject.Provider<LegislationService> legislationServiceProvider;
  public final javax.inject.Provider<AnalyticsService> analyticsServiceProvider;
  public final javax.inject.Provider<AppContextService> appContextServiceProvider;
  public final javax.inject.Provider<AdProviderService> adProviderServiceProvider;
  public final javax.inject.Provider<Loader> loaderProvider;

  /**
   * Only stores the providers without calling them, so no dependency is created until get() runs.
   */
  public ControllerProvider(javax.inject.Provider<ConfigLoader> configLoaderProvider, javax.inject.Provider<LegislationService> legislationServiceProvider, javax.inject.Provider<AnalyticsService> analyticsServiceProvider, javax.inject.Provider<AppContextService> appContextServiceProvider, javax.inject.Provider<AdProviderService> adProviderServiceProvider, javax.inject.Provider<Loader> loaderProvider) {
    this.configLoaderProvider = configLoaderProvider;
    this.legislationServiceProvider = legislationServiceProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.appContextServiceProvider = appContextServiceProvider;
    this.adProviderServiceProvider = adProviderServiceProvider;
    this.loaderProvider = loaderProvider;
  }

  /**
   * The parameter order must match provideAppServices, which receives these values unchanged.
   */
  public static AppServices provide(ConfigLoader configLoader, LegislationService legislationService, AnalyticsService analyticsService, AppContextService appContextService, AdProviderService adProviderService, Loader loader) {
    AppServices appServices = AdServicesModuleKt.provideAppServices(configLoader, legislationService, analyticsService, appContextService, adProviderService, loader);
    DelayUtil.checkNotNull(appServices);
    return appServices;
  }

  @Override
  public Object get() {
    // Java evaluates these arguments left to right, so the config loader is obtained first and the
    // loader last; every call queries all six providers again.
    return provide(this.configLoaderProvider.get(), this.legislationServiceProvider.get(), this.analyticsServiceProvider.get(), this.appContextServiceProvider.get(), this.adProviderServiceProvider.get(), this.loaderProvider.get());
  }
}
