package ads.inventory.services

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import ads.callback.AdController
import ads.service.AdProviderService
import app.banner.AdjustableBannerFactory
import app.fullscreen.FullScreenAd
import app.injection.splash.RewardedInventory
import app.inventory.fullscreen.InterstitialInventory
import app.layout.DisplayObstructions
import app.platform.info.AppSettings
import app.platform.info.ExtendedAppSettings
import app.zenmevia.ReadyInventory
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import app.banner.BannerFactory
import app.banner.ActivityBannerFactory
import app.di.SharedPreferencesFactory
import app.felis.bridge.SafeAreaObserverRegistry
import app.fullscreen.TtfTvInterstitialFactory
import app.injection.activity.MrecAdInventoryFactory
import app.injection.loader.LoaderFactory
import app.injection.overlay.NativeInventoryImplFactory
import app.injection.splash.SplashAdFactory
import app.inventory.InventoryHost
import app.inventory.InventoryListener
import app.inventory.MediumRectangleInventoryFactory
import app.sdk.core.platform.di.CoreComponent
import app.zenmevia.ZenmeViaInventoryFactory
import app.zenmevia.ZenmeViaStoreFactory
import com.ixtenix.felis.inventory.fullscreen.interstitial.LegacyInterstitial
import com.ixtenix.felis.inventory.fullscreen.rewarded.LegacyRewarded
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import javax.inject.Provider
import app.inventory.InventoryFactory as InventoryManagerFactory
import ads.inventory.services.Marker as BaseInventoryComponent

/**
 * The activity's inventory graph, written in the style of the generated components over the
 * factories that exist: the ad SDK's app services and its controller, the banners, the native and
 * MREC inventories, the full-screen inventories and the inventory manager (InventoryImpl) that
 * the activity gets as its InventoryHost. DoubleCheck providers give one instance per graph, so
 * the full-screen inventories that are handed this graph (InventoryListener.onEvent) are the ones
 * the manager holds, and the ad controller and adapter registry are shared by all of them.
 * [module] stands where the generated factory takes its module; the modules' providers are static
 * (AdServicesFactory), so callers pass null.
 */
class InventoryComponent(
    val component: CoreComponent,
    val activity: Activity,
    val lifecycle: Lifecycle,
    @Suppress("UNUSED_PARAMETER") module: Any?,
) : BaseInventoryComponent() {

    private val activityProvider: Provider<Activity> = InstanceFactory.create(activity)
    private val lifecycleProvider: Provider<Lifecycle> = InstanceFactory.create(lifecycle)
    private val contextProvider: Provider<Context> = Provider { activity.applicationContext }
    private val configProvider: Provider<Config> = Provider { component.config }
    private val sessionProvider: Provider<Session> = Provider { component.session }
    private val connectivityProvider: Provider<ConnectivityObserver> = Provider { component.connectivityObserver }
    private val settingsProvider: Provider<ExtendedAppSettings> = Provider { component.platformInfo }
    private val appSettingsProvider: Provider<AppSettings> = Provider { component.platformInfo }
    private val complianceProvider: Provider<Compliance> = Provider { component.compliance }
    private val defaultScopeProvider: Provider<CoroutineScope> = Provider { component.defaultScope }
    private val mainScopeProvider: Provider<CoroutineScope> = Provider { component.mainScope }
    private val mainDispatcherProvider: Provider<CoroutineDispatcher> = Provider { component.mainDispatcher }

    // The ad SDK's app services: the adapter registry (the app's adapters and those found through
    // ServiceLoader), consent, analytics, app context and networking, handed to the controller.
    private val adProviderServiceProvider: Provider<AdProviderService> =
        typed(DoubleCheck.provider(AdapterListFactory(typed(PlacementListFactory(contextProvider)))))

    /**
     * The ad controller found through ServiceLoader and initialised with the app services; null
     * when none is registered.
     */
    val adLoaderProvider: Provider<AdController?> = typed(DoubleCheck.provider(MediationFactory(
        contextProvider,
        typed(LoaderFactory(Provider { component.restClient })),
        typed(ComplianceFactory(complianceProvider, typed(EngineFactory.InstanceHolder.INSTANCE))),
        typed(SettingsFactory(Provider { component.analytics })),
        typed(InventoryFactory(
            connectivityProvider, appSettingsProvider, complianceProvider, Provider { component.installedApps },
            contextProvider, configProvider, typed(AnalyticsFactory.InstanceHolder.INSTANCE)
        )),
        adProviderServiceProvider
    )))

    private val obstructionsProvider: Provider<DisplayObstructions> =
        DoubleCheck.provider(Provider<DisplayObstructions> { SafeAreaObserverRegistry() })

    private val interstitialProvider: Provider<FullScreenAd> = DoubleCheck.provider(Provider<FullScreenAd> { LegacyInterstitial() })
    private val rewardedProvider: Provider<InterstitialInventory> =
        DoubleCheck.provider(Provider<InterstitialInventory> { LegacyRewarded() })
    private val ttfTvInterstitialProvider: Provider<FullScreenAd> = typed(DoubleCheck.provider(TtfTvInterstitialFactory(
        activityProvider, configProvider, settingsProvider, mainScopeProvider, defaultScopeProvider,
        mainDispatcherProvider, lifecycleProvider, sessionProvider, connectivityProvider, adLoaderProvider
    )))
    private val zenmeViaProvider: Provider<ReadyInventory> = typed(DoubleCheck.provider(ZenmeViaInventoryFactory(
        typed(ZenmeViaStoreFactory(SharedPreferencesFactory(contextProvider))), activityProvider, configProvider,
        settingsProvider, defaultScopeProvider, mainScopeProvider, mainDispatcherProvider, lifecycleProvider,
        sessionProvider, connectivityProvider, adLoaderProvider
    )))
    private val splashProvider: Provider<RewardedInventory> = typed(DoubleCheck.provider(SplashAdFactory(
        activityProvider, configProvider, settingsProvider, mainScopeProvider, defaultScopeProvider,
        mainDispatcherProvider, lifecycleProvider, sessionProvider, connectivityProvider, adLoaderProvider
    )))

    /**
     * The full-screen inventories, each handed this graph before the manager is returned.
     */
    val fullScreenInventorySetProvider: Provider<Set<InventoryListener>> = Provider {
        setOf(
            interstitialProvider.get(), rewardedProvider.get(), ttfTvInterstitialProvider.get(),
            zenmeViaProvider.get(), splashProvider.get()
        ).map { it as InventoryListener }.toSet()
    }

    val inventoryManagerProvider: Provider<InventoryHost> = typed(DoubleCheck.provider(InventoryManagerFactory(
        typed(BannerFactory(mainScopeProvider, mainDispatcherProvider, adLoaderProvider, activityProvider,
            obstructionsProvider, appSettingsProvider, lifecycleProvider)),
        typed(AdjustableBannerFactory(mainScopeProvider, mainDispatcherProvider, adLoaderProvider, activityProvider,
            obstructionsProvider, appSettingsProvider, lifecycleProvider)),
        interstitialProvider,
        rewardedProvider,
        zenmeViaProvider,
        splashProvider,
        typed(NativeInventoryImplFactory(mainScopeProvider, mainDispatcherProvider, adLoaderProvider, activityProvider)),
        typed(MediumRectangleInventoryFactory(
            typed(ActivityBannerFactory(mainScopeProvider, mainDispatcherProvider, adLoaderProvider, activityProvider, appSettingsProvider)),
            ttfTvInterstitialProvider,
            typed(MrecAdInventoryFactory(mainScopeProvider, mainDispatcherProvider, adLoaderProvider, activityProvider))
        )),
        adLoaderProvider,
        adProviderServiceProvider,
        activityProvider,
        lifecycleProvider,
        configProvider
    )))

    /**
     * The Java factories are raw Dagger factories; each hands out the type named here.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> typed(provider: Provider<*>): Provider<T> = provider as Provider<T>
}
