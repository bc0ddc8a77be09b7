package app.ads.factory;

import app.version.CoroutineUtils;
import app.navidad.persistence.PersistenceService;
import app.navidad.persistence.RealtimeEventsService;
import app.sdk.inventory.base.context.AppContextService;
import com.ixtenix.inventory.api.o7.NetworkingService;

/**
 * Adapts four injected providers to the static createNetworkService.
 */
public final class NetworkServiceProvider implements m.b.c {
    public final n.a.a_2<PersistenceService> configProvider;
    public final n.a.a_2<NetworkingService> networkingServiceProvider;
    public final n.a.a_2<AppContextService> eventSinkProvider;
    public final n.a.a_2<p.a.c0> dispatcherProvider;

    public NetworkServiceProvider(final n.a.a_2<PersistenceService> configProvider,
                                  final n.a.a_2<NetworkingService> networkingServiceProvider,
                                  final n.a.a_2<AppContextService> eventSinkProvider,
                                  final n.a.a_2<p.a.c0> dispatcherProvider) {
        this.configProvider = configProvider;
        this.networkingServiceProvider = networkingServiceProvider;
        this.eventSinkProvider = eventSinkProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // Dependencies are resolved lazily, once per get() call, in argument order. An exception
        // from an earlier provider stops the later ones from being resolved.
        return createNetworkService(configProvider.get(),
                networkingServiceProvider.get(),
                eventSinkProvider.get(),
                dispatcherProvider.get());
    }

    /**
     * Static so it can be called without a provider instance. The arguments pass through in the
     * same order ServiceFactory.createNetworkService takes them, and the result is registered
     * before it is returned.
     */
    public static RealtimeEventsService createNetworkService(final PersistenceService configProvider,
                                                             final NetworkingService networkingService,
                                                             final AppContextService eventSink,
                                                             final p.a.c0 dispatcher) {
        final RealtimeEventsService realtimeEvents = ServiceFactory.createNetworkService(configProvider, networkingService, eventSink, dispatcher);
        CoroutineUtils.register(realtimeEvents);
        return realtimeEvents;
    }
}
