/*
 * Exposes AdServicesModule's providers as top-level functions that Java calls through the class
 * AdServicesModuleKt, the name set by the JvmName annotation. Each function hands its arguments,
 * unchanged and in the same order, to one AdServicesModule provider and returns that provider's
 * result with its type inferred. No function keeps state, so any call order works.
 */
@file:JvmName("AdServicesModuleKt")

package ad.di.factory

import ad.fill.Loader
import ad.provider.ConfigLoader
import ads.service.AdProviderService
import ads.service.AnalyticsService
import ads.service.AppContextService
import ads.service.LegislationService
import android.content.Context
import com.ixtenix.inventory.api.o7.NetworkingService
import kotlinx.coroutines.CoroutineScope

// AdServicesModule's providers under the names the Java providers call them by.

fun provideAppServices(
    configLoader: ConfigLoader,
    legislationService: LegislationService,
    analyticsService: AnalyticsService,
    appContextService: AppContextService,
    adProviderService: AdProviderService,
    loader: Loader
) = AdServicesModule.provideAppServices(
    configLoader, legislationService, analyticsService, appContextService, adProviderService, loader
)

/**
 * Forwards to providePersistenceService, a provider with a different name, so both names give the
 * same result.
 */
fun provideNavidadConfigManager(
    configLoader: ConfigLoader,
    context: Context,
    appContextService: AppContextService,
    scope: CoroutineScope
) = AdServicesModule.providePersistenceService(configLoader, context, appContextService, scope)

/**
 * Forwards to provideNetworkingStore.
 */
fun provideEventSender(
    configLoader: ConfigLoader,
    networkingService: NetworkingService,
    appContextService: AppContextService,
    scope: CoroutineScope
) = AdServicesModule.provideNetworkingStore(configLoader, networkingService, appContextService, scope)

fun provideEventJsonBuilder() = AdServicesModule.provideAdEventUtil()

fun provideNotificationSender() = AdServicesModule.provideAdCacheHelper()
