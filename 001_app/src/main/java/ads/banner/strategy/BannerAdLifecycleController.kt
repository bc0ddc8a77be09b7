/*
 * Runs ad selection for banner ad units and decides which observer notifications restart it. The
 * shared selection machinery comes from AbstractSelectionController, which receives every
 * collaborator unchanged. Only update is overridden.
 */
package ads.banner.strategy

import com.ixtenix.inventory.api.core.AdUnits
import app.ads.adapter.AdAdapterRegistry
import ads.selection.navidad.AdPlanner
import app.ads.result.AdResultRepository
import ad.fill.Loader
import mobile.ads.inventory.core.AppServices
import ads.selection.navidad.LifecycleHost
import app.state.flags.Flag
import ads.selection.navidad.AbstractSelectionController
import app.events.AdEvent
import ad.format.NavidadLogger
import java.beans.PropertyChangeSupport
import java.util.Observable

class BannerAdLifecycleController(
    adAdapterRegistry: AdAdapterRegistry,
    adSelectorRegistry: AdPlanner,
    adStorageController: AdResultRepository<BannerAdUnitResult>,
    taskExecutorService: Loader,
    appServices: AppServices,
    o7AdsNavidadObserverManager: LifecycleHost,
    componentRunningController: Flag,
    propertyChangeSupport: PropertyChangeSupport,
    override val adUnit: AdUnits
) : AbstractSelectionController<BannerAdUnitResult>(
    adAdapterRegistry, adSelectorRegistry, adStorageController, taskExecutorService,
    appServices, o7AdsNavidadObserverManager, componentRunningController, propertyChangeSupport) {


    /**
     * The argument is read with a safe cast, so a non-AdEvent becomes null and falls into the
     * empty else branch, as does any unlisted AdEvent. A result state change restarts selection
     * directly, without calling the base handler. A client resume is passed to the base class
     * update. Entry and exit are logged on every call, including ignored events.
     */
    override fun update(o: Observable, arg: Any) {
        NavidadLogger.getLogger().debug("update() - Entry")
        when(arg as? AdEvent) {
            AdEvent.AD_UNIT_RESULT_STATE_CHANGED -> {
                NavidadLogger.getLogger().debug("update() - AD_UNIT_RESULT_STATE_CHANGED")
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
