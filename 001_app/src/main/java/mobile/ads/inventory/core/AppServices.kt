package mobile.ads.inventory.core

import ad.fill.Loader
import ad.provider.ConfigLoader
import ads.service.AdProviderService
import ads.service.AnalyticsService
import ads.service.AppContextService
import ads.service.LegislationService

/**
 * The services every part of the ads SDK shares: the ad config, consent, the event sink, the app
 * context, the registered ad-network adapters and the task loader. AdServicesModule builds it from
 * the services handed to O7AdsNavidad.init.
 */
class AppServices(
    @JvmField val persistenceService: ConfigLoader,
    @JvmField val compliance: LegislationService,
    @JvmField val analyticsService: AnalyticsService,
    @JvmField val appContextService: AppContextService,
    @JvmField val externalSdkRepository: AdProviderService,
    @JvmField val taskExecutorService: Loader,
) {
    // The SDK's parts reach the same services under these names.
    @JvmField val configLoader: ConfigLoader = persistenceService
    @JvmField val inventoryConfigProvider: ConfigLoader = persistenceService
    @JvmField val inventory: ConfigLoader = persistenceService
    @JvmField val sdkConfig: LegislationService = compliance
    @JvmField val config: LegislationService = compliance
    @JvmField val analytics: AnalyticsService = analyticsService
    @JvmField val eventBus: AnalyticsService = analyticsService
    @JvmField val eventDispatcher: AnalyticsService = analyticsService
    @JvmField val eventTracker: AnalyticsService = analyticsService
    @JvmField val eventReporter: AnalyticsService = analyticsService
    @JvmField val reporter: AppContextService = appContextService
    @JvmField val connectivity: AppContextService = appContextService
    @JvmField val sdkProviders: AdProviderService = externalSdkRepository
    @JvmField val concurrency: Loader = taskExecutorService
    @JvmField val scopeProvider: Loader = taskExecutorService
}
