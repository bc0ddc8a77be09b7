/*
 * Builds an MrecAdController for AdUnits.TTFTV_MREC from the same eight kinds of dependency
 * InterstitialControllerProvider uses, with MrecAdUnitResultFactory as its storage. It registers
 * the controller with DelayUtil and returns it as an ActivityBinder.
 */
package ad.di.factory

import mobile.ads.inventory.core.AppServices
import app.ads.adapter.AdAdapterRegistry
import ads.selection.navidad.AdPlanner
import ads.selection.navidad.LifecycleHost
import ad.fill.Loader
import app.state.flags.Flag
import ads.banner.mrec.MrecAdController
import ads.banner.mrec.MrecAdUnitResultFactory
import app.util2.DelayUtil
import com.ixtenix.inventory.api.core.AdUnits
import dagger.internal.Factory
import javax.inject.Provider
import java.beans.PropertyChangeSupport

/**
 * get() narrows the declared ActivityBinder to MrecAdController, so callers holding this class
 * directly get the concrete type.
 */
class MrecControllerProvider (
    private val adAdapterRegistryProvider: Provider<AdAdapterRegistry>,
    private val adSelectorRegistryProvider: Provider<AdPlanner>,
    private val adStorageControllerProvider: Provider<MrecAdUnitResultFactory>,
    private val taskExecutorServiceProvider: Provider<Loader>,
    private val appServicesProvider: Provider<AppServices>,
    private val observerManagerProvider: Provider<LifecycleHost>,
    private val componentRunningControllerProvider: Provider<Flag>,
    private val propertyChangeSupportProvider: Provider<PropertyChangeSupport>
) : Factory<ads.selection.navidad.ActivityBinder> {
    override fun get(): MrecAdController{
        val adAdapterRegistry: AdAdapterRegistry = adAdapterRegistryProvider.get()
        val adSelectorRegistry: AdPlanner = adSelectorRegistryProvider.get()
        // ControllerFactories.provideMrecAdRegistry wraps this same input type, but the controller
        // receives the factory itself, not that registry.
        val adStorageController: MrecAdUnitResultFactory = adStorageControllerProvider.get()
        val taskExecutorService: Loader = taskExecutorServiceProvider.get()
        val appServices: AppServices = appServicesProvider.get()
        val o7AdsNavidadObserverManager: LifecycleHost = observerManagerProvider.get()
        val componentRunningController: Flag = componentRunningControllerProvider.get()
        val propertyChangeSupport: PropertyChangeSupport = propertyChangeSupportProvider.get()
        val adControllerModule = AdControllerModule.Companion
        // Positional arguments must follow MrecAdController's constructor order, and the unit is
        // fixed to AdUnits.TTFTV_MREC.
        val instance =
            MrecAdController(
                adAdapterRegistry,
                adSelectorRegistry,
                adStorageController,
                taskExecutorService,
                appServices,
                o7AdsNavidadObserverManager,
                componentRunningController,
                propertyChangeSupport,
                AdUnits.TTFTV_MREC
            )
        // A fresh controller is made on every get() and registered before it is returned.
        DelayUtil.register(instance)
        return instance
    }
}
