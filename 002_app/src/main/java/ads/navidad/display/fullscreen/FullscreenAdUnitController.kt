/*
 * Runs ad selection for one fullscreen ad unit on the base selector controller, adding only the ad
 * unit. Unlike the banner controller, it does not override update, so lifecycle notifications
 * follow the base handling.
 */
package ads.navidad.display.fullscreen

import com.ixtenix.inventory.api.core.AdUnits
import app.selection.AdSelectorRegistry
import app.selection.BaseAdSelectorController
import app.selection.StateObserver
import app.ads.inventory.AppServices
import app.running.state.ComponentRunningController
import navidad.executor.TaskExecutorService
import navidad.mediation.adapter.AdAdapterRegistry
import java.beans.PropertyChangeSupport

internal class FullscreenAdUnitController(
    adAdapterRegistry: AdAdapterRegistry,
    adSelectorRegistry: AdSelectorRegistry,
    adStorageController: FullscreenAdStorageController,
    taskExecutorService: TaskExecutorService,
    appServices: AppServices,
    o7AdsNavidadObserverManager: StateObserver,
    componentRunningController: ComponentRunningController,
    propertyChangeSupport: PropertyChangeSupport,
    private val adUnit: AdUnits
) : BaseAdSelectorController<FullscreenAdUnitResult>(
    adAdapterRegistry, adSelectorRegistry, adStorageController, taskExecutorService, appServices,
    o7AdsNavidadObserverManager, componentRunningController, propertyChangeSupport
) {
    /**
     * Refers to the same ad unit passed to the constructor; getAdUnit returns it.
     */
    private val selectedAdUnit: AdUnits = adUnit

    override fun getAdUnit(): AdUnits {
        return selectedAdUnit
    }
}
