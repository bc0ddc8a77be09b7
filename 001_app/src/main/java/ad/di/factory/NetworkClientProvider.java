package ad.di.factory;

import app.sdk.ads.api.callback.AppContextService;
import ad.provider.ConfigLoader;
import ad.provider.EventSender;
import app.util2.DelayUtil;
import com.ixtenix.inventory.api.o7.NetworkingService;

/**
 * Takes the same inputs as FetcherProvider, except that NetworkingService replaces Context. The
 * result is an EventSender.
 */
public final class NetworkClientProvider implements k.b.c {
  public final l.a.a<ConfigLoader> configLoaderProvider;
  public final l.a.a<NetworkingService> networkingServiceProvider;
  public final l.a.a<AppContextService> appContextServiceProvider;
  public final l.a.a<n.a.c0> scopeProvider;

  public NetworkClientProvider(l.a.a<ConfigLoader> configLoaderProvider, l.a.a<NetworkingService> networkingServiceProvider, l.a.a<AppContextService> appContextServiceProvider, l.a.a<n.a.c0> scopeProvider) {
    this.configLoaderProvider = configLoaderProvider;
    this.networkingServiceProvider = networkingServiceProvider;
    this.appContextServiceProvider = appContextServiceProvider;
    this.scopeProvider = scopeProvider;
  }

  /**
   * Argument order must match provideEventSender, which takes them by position.
   */
  public static EventSender provide(ConfigLoader configLoader, NetworkingService networkingService, AppContextService appContextService, n.a.c0 scope) {
    EventSender eventSender = AdServicesModuleKt.provideEventSender(configLoader, networkingService, appContextService, scope);
    DelayUtil.checkNotNull(eventSender);
    return eventSender;
  }

  /**
   * The four dependencies resolve left to right, anew on each call.
   */
  @Override
  public Object get() {
    return provide(this.configLoaderProvider.get(), this.networkingServiceProvider.get(), this.appContextServiceProvider.get(), this.scopeProvider.get());
  }
}
