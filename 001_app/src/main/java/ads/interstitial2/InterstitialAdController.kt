/*
 * Selection controller for interstitial results. It only forwards its dependencies to
 * AbstractSelectionController and overrides no event handling, so updates follow the base class
 * behavior.
 */
package ads.interstitial2

import com.ixtenix.inventory.api.core.AdUnits
import ad.fill.Loader
import app.ads.adapter.AdAdapterRegistry
import app.state.flags.Flag
import ads.selection.navidad.AbstractSelectionController
import ads.selection.navidad.AdPlanner
import ads.selection.navidad.LifecycleHost
import mobile.ads.inventory.core.AppServices
import java.beans.PropertyChangeSupport

class InterstitialAdController(
    adAdapterRegistry: AdAdapterRegistry,
    adSelectorRegistry: AdPlanner,
    adStorageController: InterstitialAdStorage,
    taskExecutorService: Loader,
    appServices: AppServices,
    o7AdsNavidadObserverManager: LifecycleHost,
    componentRunningController: Flag,
    propertyChangeSupport: PropertyChangeSupport,
    override val adUnit: AdUnits
)  : AbstractSelectionController<InterstitialAdUnitResult>(
    adAdapterRegistry,
    adSelectorRegistry,
    adStorageController,
    taskExecutorService,
    appServices,
    o7AdsNavidadObserverManager,
    componentRunningController,
    propertyChangeSupport
) {
    /**
     * Fixed at construction to the same value as adUnit, so it always mirrors that override.
     */
    val displayAdUnit: AdUnits = adUnit
}
