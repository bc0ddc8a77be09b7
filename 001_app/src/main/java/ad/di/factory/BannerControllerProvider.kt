/*
 * Dagger factory that assembles a BannerAdDisplayManager for the adjustable banner unit. get()
 * pulls one instance from each of nine providers and passes them, with AdUnits.ADJUSTABLE_BANNER,
 * into the constructor. It then registers the manager with DelayUtil and returns it. Whether the
 * dependencies are shared depends on the providers given, but the manager is new on every call.
 */
package ad.di.factory

import mobile.ads.inventory.core.AppServices
import app.ads.display.AdDisplayStrategyProvider
import navidad.event.EventJsonBuilder
import ads.selection.navidad.LifecycleHost
import ad.fill.Loader
import app.state.flags.ContainerStateHandler
import ads.banner.ShownTimeTracker
import ads.banner.TimedDisplayStrategy
import app.banner.container.AdjustableBannerContainer
import ads.banner.strategy.BannerAdDisplayManager
import ads.banner.strategy.BannerAdStorageController
import ads.banner.strategy.BannerAdUnitResult
import app.util2.DelayUtil
import com.ixtenix.inventory.api.core.AdUnits
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Declared as a factory of a nullable manager, but get() narrows that to a non-null return.
 */
class BannerControllerProvider (
    private val adDisplayRegistryProvider: Provider<AdDisplayStrategyProvider<TimedDisplayStrategy<BannerAdUnitResult>>>,
    private val adUnitResultProcessorProvider: Provider<ShownTimeTracker<BannerAdUnitResult>>,
    private val adStorageControllerProvider: Provider<BannerAdStorageController>,
    private val taskExecutorServiceProvider: Provider<Loader>,
    private val bannerAdContainerChoreographerProvider: Provider<AdjustableBannerContainer>,
    private val observerManagerProvider: Provider<LifecycleHost>,
    private val appServicesProvider: Provider<AppServices>,
    private val adEventUtilProvider: Provider<EventJsonBuilder>,
    private val displayStateControllerProvider: Provider<ContainerStateHandler>
) : Factory<BannerAdDisplayManager?> {
    override fun get(): BannerAdDisplayManager {
        // Every provider's get() runs on each call, before construction, in constructor-parameter
        // order.
        val adDisplayRegistry: AdDisplayStrategyProvider<TimedDisplayStrategy<BannerAdUnitResult>> =
            adDisplayRegistryProvider.get()
        val adUnitResultProcessor: ShownTimeTracker<BannerAdUnitResult> =
            adUnitResultProcessorProvider.get()
        val adStorageController: BannerAdStorageController = adStorageControllerProvider.get()
        val taskExecutorService: Loader = taskExecutorServiceProvider.get()
        val bannerAdContainerChoreographer: AdjustableBannerContainer = bannerAdContainerChoreographerProvider.get()
        val o7AdsNavidadObserverManager: LifecycleHost = observerManagerProvider.get()
        val appServices: AppServices = appServicesProvider.get()
        val adEventUtil: EventJsonBuilder = adEventUtilProvider.get()
        val displayStateController: ContainerStateHandler = displayStateControllerProvider.get()
        val adDisplayModule = AdDisplayModule.Companion
        // Arguments are positional, so this order must match BannerAdDisplayManager's constructor.
        // The ad unit is not injected, so every manager built here is tied to
        // AdUnits.ADJUSTABLE_BANNER.
        val instance =
            BannerAdDisplayManager(
                adDisplayRegistry,
                adUnitResultProcessor,
                adStorageController,
                taskExecutorService,
                bannerAdContainerChoreographer,
                o7AdsNavidadObserverManager,
                appServices,
                adEventUtil,
                displayStateController,
                AdUnits.ADJUSTABLE_BANNER
            )
        // Registration happens before return, so callers only ever receive an already registered
        // manager.
        DelayUtil.register(instance)
        return instance
    }
}
