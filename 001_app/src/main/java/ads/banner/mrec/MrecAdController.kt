/*
 * Drives MREC ad selection from observer events. When the stored result reaches its ending state,
 * it restarts selection. On a client resume, it passes the event to the base controller's update.
 * Any other AdEvent, and any arg that is not an AdEvent, is ignored. The constructor only forwards
 * its dependencies to AbstractSelectionController and exposes adUnit as an override.
 */
package ads.banner.mrec

import com.ixtenix.inventory.api.core.AdUnits
import ad.fill.Loader
import ad.format.NavidadLogger
import app.ads.adapter.AdAdapterRegistry
import app.ads.result.AdResultRepository
import app.ads.result.ResultState
import app.events.AdEvent
import app.state.flags.Flag
import ads.selection.navidad.AbstractSelectionController
import ads.selection.navidad.AdPlanner
import ads.selection.navidad.LifecycleHost
import mobile.ads.inventory.core.AppServices
import java.beans.PropertyChangeSupport
import java.util.Observable

class MrecAdController(
    adAdapterRegistry: AdAdapterRegistry,
    adSelectorRegistry: AdPlanner,
    adStorageController: AdResultRepository<MrecAdUnitResult>,
    taskExecutorService: Loader,
    appServices: AppServices,
    o7AdsNavidadObserverManager: LifecycleHost,
    componentRunningController: Flag,
    propertyChangeSupport: PropertyChangeSupport,
    override val adUnit: AdUnits
) : AbstractSelectionController<MrecAdUnitResult>(
    adAdapterRegistry,
    adSelectorRegistry,
    adStorageController,
    taskExecutorService,
    appServices,
    o7AdsNavidadObserverManager,
    componentRunningController,
    propertyChangeSupport
) {

    override fun update(o: Observable, arg: Any) {
        NavidadLogger.getLogger().debug("update() - Entry")
        // The safe cast turns an arg that is not an AdEvent into null, which reaches the empty
        // else branch, so unrelated notifications are skipped instead of throwing.
        when(arg as? AdEvent){
            AdEvent.AD_UNIT_RESULT_STATE_CHANGED -> {
                NavidadLogger.getLogger().debug("update() - AD_UNIT_RESULT_STATE_CHANGED")
                 // The result is fetched with a null argument; a null return ends handling early,
                 // and no selection is started.
                 val result = adStorageController.retrieveResult(null)

                if(result == null) {
                    NavidadLogger.getLogger().debug("update() - result null - Exit")
                    return
                }

                // Selection restarts only when the current result is ENDING; any other state
                // leaves the running cycle alone.
                if(result.state != ResultState.ENDING) {
                    NavidadLogger.getLogger().debug("update() - not in ending state - Exit")
                    return
                }

               startSelectionInternally()

            }
            AdEvent.CLIENT_LIFECYCLE_RESUME -> {
                NavidadLogger.getLogger().debug("update() - CLIENT_LIFECYCLE_RESUME")
                super.update(o, arg)
            }
            else -> {}

        }
        NavidadLogger.getLogger().debug("update() - Exit")
    }
}
