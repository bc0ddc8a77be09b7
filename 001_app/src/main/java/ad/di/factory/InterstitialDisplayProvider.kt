/*
 * Assembles the ads.interstitial controller, imported as ZenmeViaAdController, from a display
 * strategy provider, the interstitial result registry, a Loader, AppServices and an
 * EventJsonBuilder. It registers the controller with DelayUtil and returns it.
 * ZenmeViaSelectorProvider consumes this controller type.
 */
package ad.di.factory

import mobile.ads.inventory.core.AppServices
import app.ads.display.AbstractDisplayStrategy
import app.ads.display.AdDisplayStrategyProvider
import navidad.event.EventJsonBuilder
import ad.fill.Loader
import ads.interstitial.InterstitialAdController as ZenmeViaAdController
import ads.interstitial.InterstitialAdRegistry
import ads.interstitial.InterstitialAdResult
import app.util2.DelayUtil
import com.ixtenix.inventory.api.core.AdUnits
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Despite the class name, this builds an ZenmeViaAdController bound to AdUnits.DEFAULT_AUTO_NEWS.
 */
class InterstitialDisplayProvider (
    private val adDisplayRegistryProvider: Provider<AdDisplayStrategyProvider<AbstractDisplayStrategy<InterstitialAdResult>>>,
    private val interstitialAdUnitResultProcessorProvider: Provider<InterstitialAdRegistry>,
    private val taskExecutorServiceProvider: Provider<Loader>,
    private val appServicesProvider: Provider<AppServices>,
    private val adEventUtilProvider: Provider<EventJsonBuilder>
) : Factory<ZenmeViaAdController?> {
    override fun get(): ZenmeViaAdController{
        val adDisplayRegistry: AdDisplayStrategyProvider<AbstractDisplayStrategy<InterstitialAdResult>> =
            adDisplayRegistryProvider.get()
        // This is the ads.interstitial InterstitialAdRegistry, the type
        // ControllerFactories.provideInterstitialAdRegistry returns, not the interstitial2 one.
        val interstitialAdUnitResultProcessor: InterstitialAdRegistry =
            interstitialAdUnitResultProcessorProvider.get()
        val taskExecutorService: Loader = taskExecutorServiceProvider.get()
        val appServices: AppServices = appServicesProvider.get()
        val adEventUtil: EventJsonBuilder = adEventUtilProvider.get()
        val adDisplayModule = AdDisplayModule.Companion
        // Unlike the interstitial2 controller, this one takes no storage, planner or lifecycle
        // host directly, and its unit is fixed rather than injected.
        val instance =
            ZenmeViaAdController(
                adDisplayRegistry,
                interstitialAdUnitResultProcessor,
                taskExecutorService,
                appServices,
                adEventUtil,
                AdUnits.DEFAULT_AUTO_NEWS
            )
        // A new instance is made on every get() and registered before return.
        DelayUtil.register(instance)
        return instance
    }
}
