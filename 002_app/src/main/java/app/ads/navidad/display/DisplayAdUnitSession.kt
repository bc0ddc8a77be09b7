/*
 * Selector controller for DisplayAdResult items that forwards its collaborators to
 * BaseAdSelectorController and supplies the ad unit through getAdUnit. The ad unit is held twice,
 * as the private adUnit property and as the public displayAdUnit.
 */
package app.ads.navidad.display

import com.ixtenix.inventory.api.core.AdUnits
import app.ads.inventory.AppServices
import app.running.state.ComponentRunningController
import app.selection.AdSelectorRegistry
import app.selection.BaseAdSelectorController
import app.selection.StateObserver
import navidad.executor.TaskExecutorService
import navidad.mediation.adapter.AdAdapterRegistry
import navidad.mediation.storage.AdStorage
import java.beans.PropertyChangeSupport

class DisplayAdUnitSession(
    adAdapterRegistry: AdAdapterRegistry,
    adSelectorRegistry: AdSelectorRegistry,
    adStorageController: AdStorage<DisplayAdResult>,
    taskExecutorService: TaskExecutorService,
    appServices: AppServices,
    o7AdsNavidadObserverManager: StateObserver,
    componentRunningController: ComponentRunningController,
    propertyChangeSupport: PropertyChangeSupport,
    private val adUnit: AdUnits
) : BaseAdSelectorController<DisplayAdResult>(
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
     * Assigned once from adUnit at construction, so it always equals adUnit.
     */
    val displayAdUnit: AdUnits = adUnit

    /**
     * Returns a non-null AdUnits, unlike the nullable return type in StorageAdUnitSession.
     */
    override fun getAdUnit(): AdUnits {
        return displayAdUnit
    }
}
