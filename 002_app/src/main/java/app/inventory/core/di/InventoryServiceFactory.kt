/*
 * Top-level builders for the inventory services. SDK hosts found by loadExternalSdkFactories are
 * meant to feed createAdapterRegistry. The outputs of the other builders are then passed to
 * loadAdProvider, which initializes the ads facade.
 */
package app.inventory.core.di

import android.content.Context
import app.ads.api.AdsFacade
import app.ads.api.services.AdapterProvider
import ads.service.AppContextService
import app.ads.api.services.EventBus
import ads.service.LegislationService
import app.analytics.Analytics
import app.environment.AppInfo
import app.inventory.ConsentSwitchMaps
import inventory.networking.InventoryHost
import app.loader.Loadable
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.inventory.api.o7.NetworkingService
import java.util.ServiceLoader

/*
Collection of creator functions for the inventory services.
 */
fun createAppContextService(
    connectivityObserver: ConnectivityObserver,
    environmentInfo: AppInfo,
    compliance: Compliance,
    installedAppsProvider: InstalledAppsProvider,
    context: Context,
    config: Config,
    billing: Billing,
): AppContextService = InventoryAppContextService(
    context = context,
    connectivityObserver = connectivityObserver,
    installedAppsProvider = installedAppsProvider,
    environmentInfo = environmentInfo,
    compliance = compliance,
    config = config,
    billing = billing,
)

/**
 * Each event goes to logAdEvent, resolved inside the scope of InventoryHelpers.Helpers.
 */
fun createAnalyticsService(analytics: Analytics): EventBus = EventBus { event ->
    with(InventoryHelpers.Helpers) { analytics.logAdEvent(event) }
}

/**
 * Finds InventoryHost implementations registered for ServiceLoader, loads each with the context
 * and returns them in discovery order. The list is empty when none is registered.
 */
fun loadExternalSdkFactories(context: Context): List<InventoryHost> {

    val classLoader = InventoryHost::class.java.classLoader
    val iterator = ServiceLoader.load(InventoryHost::class.java, classLoader).iterator()

    val loaded: List<InventoryHost> = buildList {
        while (iterator.hasNext()) {
            val next = iterator.next()

            (next as Loadable).load(context)
            add(next)
        }
    }

    return loaded
}

/**
 * Registers every host as an adapter; a later host with the same ids and type replaces an earlier
 * one.
 */
fun createAdapterRegistry(externalSdkFactoryList: List<InventoryHost>): AdapterProvider =
    AdapterRegistry().apply {
        externalSdkFactoryList.forEach { registerAdapter(it) }
    }

fun createLegislationService(compliance: Compliance, ibaMapper: ConsentSwitchMaps): LegislationService =
    ComplianceAdapter(
        compliance = compliance,
        adConsentSource = ibaMapper,
    )

fun loadAdProvider(
    context: Context,
    networkingService: NetworkingService,
    legislationService: LegislationService,
    analyticsService: EventBus,
    appContextService: AppContextService,
    adProviderService: AdapterProvider,
): AdsFacade? = runCatching {
    // Picks the first loaded AdsFacade whose class has one of the two canonical names. A loading
    // error or no match yields null.
    ServiceLoader.load(AdsFacade::class.java, AdsFacade::class.java.classLoader).iterator().asSequence().find {
        it.javaClass.canonicalName == "com.ixtenix.inventory.navidad.O7AdsNavidadDebug" ||
            it.javaClass.canonicalName == "com.ixtenix.inventory.navidad.O7AdsNavidad"
    }
}.getOrNull()?.apply {
    // init runs outside runCatching, so its exceptions propagate and are not turned into null.
    init(
        context,
        networkingService,
        legislationService,
        analyticsService,
        appContextService,
        adProviderService,
    )
}
