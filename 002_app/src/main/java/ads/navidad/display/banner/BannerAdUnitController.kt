/*
 * Runs ad selection for one banner ad unit on top of the base selector controller, reacting to
 * observer notifications. A change in a stored result's state starts a new selection directly. A
 * client resume is passed to the base class's update handling. Every other argument is logged on
 * entry and exit and otherwise ignored.
 */
package ads.navidad.display.banner

import com.ixtenix.inventory.api.core.AdUnits
import app.selection.AdSelectorRegistry
import app.selection.BaseAdSelectorController
import app.selection.StateObserver
import app.ads.inventory.AppServices
import app.running.state.ComponentRunningController
import app.navidad.logging.LoggerProvider
import navidad.executor.TaskExecutorService
import navidad.mediation.adapter.AdAdapterRegistry
import navidad.mediation.lifecycle.ClientLifecycleEvent
import navidad.mediation.storage.AdStorage
import java.beans.PropertyChangeSupport
import java.util.Observable

internal class BannerAdUnitController(
    adAdapterRegistry: AdAdapterRegistry,
    adSelectorRegistry: AdSelectorRegistry,
    adStorageController: AdStorage<BannerAdUnitResult>,
    taskExecutorService: TaskExecutorService,
    appServices: AppServices,
    o7AdsNavidadObserverManager: StateObserver,
    componentRunningController: ComponentRunningController,
    propertyChangeSupport: PropertyChangeSupport,
    private val adUnit: AdUnits
) : BaseAdSelectorController<BannerAdUnitResult>(
    adAdapterRegistry, adSelectorRegistry, adStorageController, taskExecutorService, appServices,
    o7AdsNavidadObserverManager, componentRunningController, propertyChangeSupport
) {

    override fun getAdUnit(): AdUnits {
        return adUnit
    }

    /**
     * The safe cast turns any argument that is not a lifecycle event into null, which lands in the
     * empty branch.
     */
    override fun update(observable: Observable, arg: Any) {
        LoggerProvider.getLogger().log("update() - Entry")
        when (arg as? ClientLifecycleEvent) {
            ClientLifecycleEvent.AD_UNIT_RESULT_STATE_CHANGED -> {
                LoggerProvider.getLogger().log("update() - AD_UNIT_RESULT_STATE_CHANGED")
                // Reselects internally instead of going through the base update handling.
                startSelectionInternally()
            }

            ClientLifecycleEvent.CLIENT_LIFECYCLE_RESUME -> {
                LoggerProvider.getLogger().log("update() - CLIENT_LIFECYCLE_RESUME")
                // Only resume events reach the base update logic.
                super.update(observable, arg)
            }
            else -> {}
        }
        LoggerProvider.getLogger().log("update() - Exit")
    }
}
