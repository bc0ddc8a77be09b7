/*
 * Selector controller for MREC results that adds one rule over BaseAdSelectorController: when the
 * current stored result reaches ENDING, the next selection starts. update receives Observable
 * notifications and acts only on two ClientLifecycleEvent values. Result state changes are handled
 * here without calling the base, and resume events go to the base implementation.
 */
package app.ads.mrec.navidad

import app.ads.inventory.AppServices
import app.navidad.logging.LoggerProvider
import app.ads.sdk.inventory.mediation.adapter.AdAdapterRegistry
import navidad.executor.TaskExecutorService
import app.running.state.ComponentRunningController
import app.ads.sdk.inventory.mediation.selection.AdSelectorRegistry
import app.selection.BaseAdSelectorController
import app.selection.StateObserver
import app.ads.sdk.inventory.mediation.storage.AdState
import app.ads.sdk.inventory.mediation.storage.AdStorage
import app.ads.sdk.inventory.mediation.storage.lifecycle.ClientLifecycleEvent
import com.ixtenix.inventory.api.core.AdUnits
import java.beans.PropertyChangeSupport
import java.util.Observable

class MrecAdStateManager(
    adAdapterRegistry: AdAdapterRegistry,
    adSelectorRegistry: AdSelectorRegistry,
    adStorageController: AdStorage<MrecAdUnitResult>,
    taskExecutorService: TaskExecutorService,
    appServices: AppServices,
    o7AdsNavidadObserverManager: StateObserver,
    componentRunningController: ComponentRunningController,
    propertyChangeSupport: PropertyChangeSupport,
    override val adUnit: AdUnits,
) : BaseAdSelectorController<MrecAdUnitResult>(
    adAdapterRegistry,
    adSelectorRegistry,
    adStorageController,
    taskExecutorService,
    appServices,
    o7AdsNavidadObserverManager,
    componentRunningController,
    propertyChangeSupport,
) {
    override fun update(o: Observable, arg: Any) {
        LoggerProvider.getLogger().debug("update() - Entry")
        // The arg is cast with as?, so an arg that is not a ClientLifecycleEvent becomes null and
        // falls to the empty else branch, logging only entry and exit.
        when ((arg as? ClientLifecycleEvent)) {
            ClientLifecycleEvent.AD_UNIT_RESULT_STATE_CHANGED -> {
                LoggerProvider.getLogger().debug("update() - AD_UNIT_RESULT_STATE_CHANGED")
                val current = this.adStorageController.getCurrentResult(null)
                // With no current result the method returns at once, skipping the exit log.
                if (current == null) {
                    LoggerProvider.getLogger().debug("update() - result null - Exit")
                    return
                } else {
                    // Only ENDING starts the next selection. For example, a result in DISPLAYED or
                    // READY state returns early, while an ENDING result calls startNextSelection
                    // and falls through to the exit log.
                    if (current.state == AdState.ENDING) {
                        startNextSelection()
                    } else {
                        LoggerProvider.getLogger().debug("update() - not in ending state - Exit")
                        return
                    }
                }
            }
            ClientLifecycleEvent.CLIENT_LIFECYCLE_RESUME -> {
                LoggerProvider.getLogger().debug("update() - CLIENT_LIFECYCLE_RESUME")
                // Resume events are passed to the base update, but AD_UNIT_RESULT_STATE_CHANGED is
                // handled above without calling super, so the base never sees it from this class.
                super.update(o, arg)
            }
            else -> {}
        }
        LoggerProvider.getLogger().debug("update() - Exit")
    }
}
