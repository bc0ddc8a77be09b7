/*
 * Selector controller for StorageAdResult items that forwards its collaborators to
 * BaseAdSelectorController, with a StorageResultFactory passed in the storage position. The ad
 * unit is exposed through displayAdUnit and getAdUnit.
 */
package app.ads.navidad.storage

import com.ixtenix.inventory.api.core.AdUnits
import app.ads.inventory.AppServices
import app.running.state.ComponentRunningController
import app.selection.AdSelectorRegistry
import app.selection.BaseAdSelectorController
import app.selection.StateObserver
import navidad.executor.TaskExecutorService
import navidad.mediation.adapter.AdAdapterRegistry
import java.beans.PropertyChangeSupport

class StorageAdUnitSession(
    adAdapterRegistry: AdAdapterRegistry,
    adSelectorRegistry: AdSelectorRegistry,
    adStorageController: StorageResultFactory,
    taskExecutorService: TaskExecutorService,
    appServices: AppServices,
    o7AdsNavidadObserverManager: StateObserver,
    componentRunningController: ComponentRunningController,
    propertyChangeSupport: PropertyChangeSupport,
    private val adUnit: AdUnits
) : BaseAdSelectorController<StorageAdResult>(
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
     * Assigned once from adUnit. getAdUnit returns it and is declared nullable, although the
     * constructor value is non-null.
     */
    val displayAdUnit: AdUnits = adUnit

    override fun getAdUnit(): AdUnits? {
        return displayAdUnit
    }
}
