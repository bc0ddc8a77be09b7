/*
 * Creates an EventSender by handing a config loader, a NetworkingService, an AppContextService and
 * a coroutine scope to AdServicesModuleKt.provideEventSender, then passing the result to
 * DelayUtil.checkNotNull. The scope argument has the type that ContextProvider yields. get()
 * resolves its four providers and forwards their values; the static provide serves callers that
 * already hold them.
 */
package ad.di.factory;

import ads.service.AppContextService;
import ad.provider.ConfigLoader;
import ad.provider.EventSender;
import app.util2.DelayUtil;
import com.ixtenix.inventory.api.o7.NetworkingService;

public final class NetworkClientProvider implements dagger.internal.Factory {
  public final javax.inject.Provider<ConfigLoader> configLoaderProvider;
  public final javax.inject.Provider<NetworkingService> networkingServiceProvider;
  public final javax.inject.Provider<AppContextService> appContextServiceProvider;
  public final javax.inject.Provider<kotlinx.coroutines.CoroutineScope> scopeProvider;

  /**
   * Stores the providers without querying them; dependencies are created only when get() runs.
   */
  public NetworkClientProvider(javax.inject.Provider<ConfigLoader> configLoaderProvider, javax.inject.Provider<NetworkingService> networkingServiceProvider, javax.inject.Provider<AppContextService> appContextServiceProvider, javax.inject.Provider<kotlinx.coroutines.CoroutineScope> scopeProvider) {
    this.configLoaderProvider = configLoaderProvider;
    this.networkingServiceProvider = networkingServiceProvider;
    this.appContextServiceProvider = appContextServiceProvider;
    this.scopeProvider = scopeProvider;
  }

  public static EventSender provide(ConfigLoader configLoader, NetworkingService networkingService, AppContextService appContextService, kotlinx.coroutines.CoroutineScope scope) {
    EventSender eventSender = AdServicesModuleKt.provideEventSender(configLoader, networkingService, appContextService, scope);
    DelayUtil.checkNotNull(eventSender);
    return eventSender;
  }

  @Override
  public Object get() {
    // Arguments are evaluated left to right, and each call queries every provider again.
    return provide(this.configLoaderProvider.get(), this.networkingServiceProvider.get(), this.appContextServiceProvider.get(), this.scopeProvider.get());
  }
}
