/*
 * Selection controller for displayed ad results, bound to one ad unit, with all other arguments
 * passed straight to the base class. The ad unit is stored twice, as the overridden adUnit and as
 * currentAdUnit, so both hold the constructor value.
 */
package app.ads.navidad.display.strategy

import com.ixtenix.inventory.api.core.AdUnits
import mobile.ads.inventory.core.AppServices
import app.ads.adapter.AdAdapterRegistry
import ads.selection.navidad.AbstractSelectionController
import ads.selection.navidad.AdPlanner
import ads.selection.navidad.LifecycleHost
import app.ads.result.AdResultRepository
import ad.fill.Loader
import app.state.flags.Flag
import java.beans.PropertyChangeSupport

class NavidadAdManager(
    adAdapterRegistry: AdAdapterRegistry,
    adSelectorRegistry: AdPlanner,
    adStorageController: AdResultRepository<DisplayedAdUnitResult>,
    taskExecutorService: Loader,
    appServices: AppServices,
    o7AdsNavidadObserverManager: LifecycleHost,
    componentRunningController: Flag,
    propertyChangeSupport: PropertyChangeSupport,
    adUnit: AdUnits
) :
    AbstractSelectionController<DisplayedAdUnitResult>(
        adAdapterRegistry,
        adSelectorRegistry,
        adStorageController,
        taskExecutorService,
        appServices,
        o7AdsNavidadObserverManager,
        componentRunningController,
        propertyChangeSupport
    ) {
    override val adUnit: AdUnits
    val currentAdUnit: AdUnits

    /**
     * Both properties are assigned here because they have no initializers. They are read-only, so
     * they never change after construction.
     */
    init {
        this.adUnit = adUnit
        currentAdUnit = adUnit
    }
}
