/*
 * Builds the ad services from the app's platform objects and keeps no state between calls.
 * loadExternalSdkFactories finds plug-in factories with ServiceLoader and loads each with the
 * context, and that list feeds createAdProviderRegistry. The analytics, app-context and
 * legislation services wrap the collaborators they are given. createAdService takes the results of
 * the other methods, looks up one of two named AdController classes and initialises it with them.
 */
package ads.inventory.services

import ads.callback.AdController
import ads.service.AdProviderService
import ads.service.AnalyticsService
import ads.service.AppContextService
import ads.service.LegislationService
import android.content.Context
import app.inventory.InventorySwitchMaps
import app.injection.loader.ContextServices
import app.analytics.dispatch.EventSink
import app.platform.info.AppSettings
import felis.plugin.api.Loadable
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.inventory.api.o7.NetworkingService
import java.util.ServiceLoader

object AdServicesFactory {
    @JvmStatic
    fun createAdProviderRegistry(externalSdkFactoryList: List<ContextServices>): AdProviderService {
        // Every entry is registered in list order on one shared registry. The accumulator never
        // changes, so this acts as a forEach, and an empty list gives an empty registry.
        return externalSdkFactoryList.toTypedArray().fold(AdapterRegistry()) { acc, registry ->
            acc.apply {
                this.registerAdapter(registry)
            }
        }
    }

    @JvmStatic
    fun createAnalyticsService(analytics: EventSink): AnalyticsService {
        // Returns a lambda-backed service that forwards each event, together with the given sink,
        // to AdEventTracking.logAdEvent.
        return AnalyticsService { logEvent ->
            AdEventTracking.logAdEvent(analytics, logEvent)
        }
    }

    @JvmStatic
    fun createAppContextService(
        connectivityObserver: ConnectivityObserver,
        environmentInfo: AppSettings,
        compliance: Compliance,
        installedAppsProvider: InstalledAppsProvider,
        context: Context,
        config: Config,
        billing: Billing
    ): AppContextService {
        // The arguments follow the constructor's order, not this method's parameter order.
        return AppContextServiceImpl(
            context,
            connectivityObserver,
            installedAppsProvider,
            environmentInfo,
            compliance,
            config,
            billing
        )
    }

    @JvmStatic
    fun loadExternalSdkFactories(context: Context): List<ContextServices> {
        val externalSdkFactoryList = mutableListOf<ContextServices>()

        // Uses the class loader of ContextServices. The list keeps the loader's iteration order,
        // which later sets the registration order in createAdProviderRegistry.
        val serviceIterator = ServiceLoader.load(
            ContextServices::class.java,
            ContextServices::class.java.classLoader
        ).iterator()
        while (serviceIterator.hasNext()) {
            val provider = serviceIterator.next()
            // Each provider is loaded with the context before it is added. An exception from load
            // or from the iterator is not caught here and ends the whole lookup.
            provider.load(context)
            externalSdkFactoryList.add(provider)
        }

        return externalSdkFactoryList
    }

    @JvmStatic
    fun createLegislationService(
        compliance: Compliance,
        ibaMapper: InventorySwitchMaps
    ): LegislationService {
        return ComplianceStatusProvider(compliance, ibaMapper)
    }

    @JvmStatic
    fun createAdService(
        context: Context,
        networkingService: NetworkingService,
        legislationService: LegislationService,
        analyticsService: AnalyticsService,
        appContextService: AppContextService,
        adProviderService: AdProviderService
    ): AdController? {
        // First Navidad implementation found by the service loader; any lookup failure yields null
        val adService: AdController? = runCatching {
            // Lookup, iteration, cast and initialisation failures are all swallowed by runCatching
            // and turn into a null controller.
            ServiceLoader.load(AdController::class.java, AdController::class.java.classLoader).iterator()
                .asSequence()
                .map { it as AdController }
                .firstOrNull {
                    // Only these two class names qualify. Because the sequence is lazy, providers
                    // are instantiated one at a time until the first match, and that match may be
                    // either class depending on loader order.
                    it::class.java.canonicalName == "com.ixtenix.inventory.navidad.O7AdsNavidadDebug" ||
                            it::class.java.canonicalName == "com.ixtenix.inventory.navidad.O7AdsNavidad"
                }
                // Initialisation happens only when a controller was found. A null return means
                // nothing was initialised, or its initialisation failed.
                ?.apply { init(
            context,
            networkingService,
            legislationService,
            analyticsService,
            appContextService,
            adProviderService
        ) }
        }.getOrNull()

        return adService
    }
}
