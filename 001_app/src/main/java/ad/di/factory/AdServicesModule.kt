/*
 * Provides ad services as static methods that keep no state of their own. Each method takes
 * already built dependencies as parameters and passes them straight into one constructor or
 * accessor. @JvmStatic exposes each method to Java callers as a static method, so callers do not
 * need the object instance.
 */
package ad.di.factory

import android.content.Context
import mobile.ads.inventory.core.AppServices
import ad.provider.ConfigLoader
import ad.provider.EventSender
import ad.provider.NavidadConfigManager
import navidad.event.EventJsonBuilder
import ad.fill.Loader
import app.rtb.interstitial.support.NotificationSender
import ads.service.AdProviderService
import ads.service.AnalyticsService
import ads.service.AppContextService
import ads.service.LegislationService
import com.ixtenix.inventory.api.o7.NetworkingService

object AdServicesModule {
    @JvmStatic
    fun provideAdCacheHelper(): NotificationSender {
        // Returns a new NotificationSender on every call, with nothing passed in.
        return NotificationSender()
    }

    @JvmStatic
    fun provideNetworkingStore(
        persistenceService: ConfigLoader,
        networkingService: NetworkingService,
        appContextService: AppContextService,
        scope: kotlinx.coroutines.CoroutineScope
    ): EventSender {
        // The argument order differs from the parameter order: networkingService goes first and
        // persistenceService second. Follow EventSender's constructor, not this signature, when
        // reordering.
        return EventSender(networkingService, persistenceService, appContextService, scope)
    }

    @JvmStatic
    fun providePersistenceService(
        persistenceService: ConfigLoader,
        applicationContext: Context,
        appContextService: AppContextService,
        scope: kotlinx.coroutines.CoroutineScope
    ): NavidadConfigManager {
        // Returns a NavidadConfigManager, passing applicationContext first and then the
        // ConfigLoader, appContextService and scope.
        return NavidadConfigManager(applicationContext, persistenceService, appContextService, scope)
    }

    @JvmStatic
    fun provideAppServices(
        persistenceService: ConfigLoader,
        legislationService: LegislationService,
        analyticsService: AnalyticsService,
        appContextService: AppContextService,
        adProviderService: AdProviderService,
        taskExecutorService: Loader
    ): AppServices {
        // Arguments reach AppServices in the same order as the parameters, with the Loader passed
        // last.
        return AppServices(
            persistenceService, 
            legislationService, 
            analyticsService, 
            appContextService, 
            adProviderService, 
            taskExecutorService
        )
    }

    @JvmStatic
    fun provideAdEventUtil(): EventJsonBuilder {
        // Constructs nothing itself; it hands back whatever EventJsonBuilder.getInstance()
        // returns.
        return EventJsonBuilder.getInstance()
    }
}
