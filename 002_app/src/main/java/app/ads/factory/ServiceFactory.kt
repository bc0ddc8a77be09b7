package app.ads.factory

import android.content.Context
import ads.service.AdProviderService
import ads.service.AppContextService
import app.ads.inventory.api.events.ConfigApi
import app.ads.inventory.api.events.EventBus
import app.ads.inventory.AppServices
import app.ads.inventory.navidad.analytics.client.tracking.AnalyticsService
import navidad.executor.TaskExecutorService
import app.ads.inventory.navidad.core.mediation.EventUtils
import app.navidad.persistence.NetworkUpdateService
import app.navidad.persistence.PersistenceService
import app.navidad.persistence.RealtimeEventsService
import com.ixtenix.inventory.api.o7.NetworkingService
import kotlinx.coroutines.CoroutineScope

/**
 * Factory for creating service instances.
 */
object ServiceFactory {
    /**
     * Creates a new analytics service instance.
     */
    fun createAnalyticsService(): AnalyticsService = AnalyticsService()

    /**
     * Creates a new network service instance.
     */
    fun createNetworkService(
        persistenceService: PersistenceService,
        networkingService: NetworkingService,
        appContextService: AppContextService,
        scope: CoroutineScope,
    ): RealtimeEventsService =
        RealtimeEventsService(networkingService, persistenceService, appContextService, scope)

    /**
     * Creates a new task executor instance.
     */
    fun createTaskExecutor(
        persistenceService: PersistenceService,
        applicationContext: Context,
        appContextService: AppContextService,
        scope: CoroutineScope,
    ): NetworkUpdateService =
        NetworkUpdateService(applicationContext, persistenceService, appContextService, scope)

    /**
     * Creates a new app services instance.
     */
    fun createAdStorage(
        persistenceService: PersistenceService,
        legislationService: ConfigApi,
        analyticsService: EventBus,
        appContextService: AppContextService,
        adProviderService: AdProviderService,
        taskExecutorService: TaskExecutorService,
    ): AppServices =
        AppServices(
            persistenceService,
            legislationService,
            analyticsService,
            appContextService,
            adProviderService,
            taskExecutorService,
        )

    /**
     * Returns the shared EventUtils instance.
     */
    fun createConsentManager(): EventUtils = EventUtils.getInstance()
}
