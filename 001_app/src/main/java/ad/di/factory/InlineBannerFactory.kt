/*
 * Builds a BannerAdLifecycleController for the TTFTV_INLINE_BANNER ad unit from eight injected
 * providers; it matches BannerFactory except for that ad unit.
 */
package ad.di.factory

import ads.banner.strategy.BannerAdLifecycleController
import ads.banner.strategy.BannerAdStorageController
import ads.selection.navidad.AdPlanner
import ads.selection.navidad.LifecycleHost
import ad.fill.Loader
import app.ads.adapter.AdAdapterRegistry
import app.state.flags.Flag
import app.util2.DelayUtil
import com.ixtenix.inventory.api.core.AdUnits
import mobile.ads.inventory.core.AppServices
import dagger.internal.Factory
import javax.inject.Provider
import java.beans.PropertyChangeSupport

/**
 * get() returns BannerAdLifecycleController while the declared type is a factory of
 * ActivityBinder, which the override permits only for a subtype.
 */
class InlineBannerFactory(
    val adAdapterRegistry: Provider<AdAdapterRegistry>,
    val adSelectorRegistry: Provider<AdPlanner>,
    val adStorageController: Provider<BannerAdStorageController>,
    val taskExecutorService: Provider<Loader>,
    val appServices: Provider<AppServices>,
    val o7AdsNavidadObserverManager: Provider<LifecycleHost>,
    val componentRunningController: Provider<Flag>,
    val propertyChangeSupport: Provider<PropertyChangeSupport>,
) : Factory<ads.selection.navidad.ActivityBinder> {
    /**
     * Every call pulls a fresh value from each provider in argument order and constructs a new
     * controller.
     */
    override fun get(): BannerAdLifecycleController =
        BannerAdLifecycleController(
            adAdapterRegistry.get(),
            adSelectorRegistry.get(),
            adStorageController.get(),
            taskExecutorService.get(),
            appServices.get(),
            o7AdsNavidadObserverManager.get(),
            componentRunningController.get(),
            propertyChangeSupport.get(),
            AdUnits.TTFTV_INLINE_BANNER,
        ).also {
            // The controller passes through this call and is returned unchanged by also.
            DelayUtil.checkNotNull(it)
        }
}
