/*
 * Builds a RealtimeEventsService from four injected dependencies. get() resolves a
 * PersistenceService, a NetworkingService, an AppContextService and a CoroutineScope, in that
 * order, and passes them to createNetworkService. That method delegates construction to
 * ServiceFactory.createNetworkService and registers the result with CoroutineUtils before
 * returning it. Nothing is cached, so each get() call goes through ServiceFactory again.
 */
package app.ads.factory;

import app.version.CoroutineUtils;
import app.navidad.persistence.PersistenceService;
import app.navidad.persistence.RealtimeEventsService;
import ads.service.AppContextService;
import com.ixtenix.inventory.api.o7.NetworkingService;

public final class NetworkServiceProvider implements dagger.internal.Factory {
    /**
     * configProvider supplies the PersistenceService.
     */
    public final javax.inject.Provider<PersistenceService> configProvider;
    public final javax.inject.Provider<NetworkingService> networkingServiceProvider;
    /**
     * eventSinkProvider supplies the AppContextService.
     */
    public final javax.inject.Provider<AppContextService> eventSinkProvider;
    /**
     * This supplies a CoroutineScope, not a dispatcher, even though it is named
     * dispatcherProvider.
     */
    public final javax.inject.Provider<kotlinx.coroutines.CoroutineScope> dispatcherProvider;

    public NetworkServiceProvider(final javax.inject.Provider<PersistenceService> configProvider,
                                  final javax.inject.Provider<NetworkingService> networkingServiceProvider,
                                  final javax.inject.Provider<AppContextService> eventSinkProvider,
                                  final javax.inject.Provider<kotlinx.coroutines.CoroutineScope> dispatcherProvider) {
        this.configProvider = configProvider;
        this.networkingServiceProvider = networkingServiceProvider;
        this.eventSinkProvider = eventSinkProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // Java evaluates arguments left to right, so the providers run in parameter order. An
        // exception from one leaves the later providers uncalled.
        return createNetworkService(configProvider.get(),
                networkingServiceProvider.get(),
                eventSinkProvider.get(),
                dispatcherProvider.get());
    }

    /**
     * Unlike the ad-unit factories, this method runs no null checks. Arguments reach
     * ServiceFactory exactly as received.
     */
    public static RealtimeEventsService createNetworkService(final PersistenceService configProvider,
                                                             final NetworkingService networkingService,
                                                             final AppContextService eventSink,
                                                             final kotlinx.coroutines.CoroutineScope dispatcher) {
        final RealtimeEventsService realtimeEvents = ServiceFactory.createNetworkService(configProvider, networkingService, eventSink, dispatcher);
        CoroutineUtils.register(realtimeEvents);
        return realtimeEvents;
    }
}
