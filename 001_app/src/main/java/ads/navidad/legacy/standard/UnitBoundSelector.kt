/*
 * Selection controller for banner results. It passes every dependency unchanged to
 * AbstractSelectionController and supplies only the ad unit, as an overriding property.
 */
package ads.navidad.legacy.standard

import com.ixtenix.inventory.api.core.AdUnits
import app.ads.adapter.AdAdapterRegistry
import ads.selection.navidad.AdPlanner
import ads.selection.navidad.LifecycleHost
import ads.selection.navidad.AbstractSelectionController
import ad.fill.Loader
import app.state.flags.Flag
import mobile.ads.inventory.core.AppServices
import java.beans.PropertyChangeSupport

/**
 * adUnit is an override declared in the constructor, so it is assigned only after the
 * AbstractSelectionController constructor has finished. Code that runs during base initialization
 * must therefore not read it.
 */
class UnitBoundSelector(
    adAdapterRegistry: AdAdapterRegistry,
    adSelectorRegistry: AdPlanner,
    adStorageController: AdResultFactory,
    taskExecutorService: Loader,
    appServices: AppServices,
    o7AdsNavidadObserverManager: LifecycleHost,
    componentRunningController: Flag,
    propertyChangeSupport: PropertyChangeSupport,
    override val adUnit: AdUnits
) : AbstractSelectionController<NavidadAdResult>(
    adAdapterRegistry,
    adSelectorRegistry,
    adStorageController,
    taskExecutorService,
    appServices,
    o7AdsNavidadObserverManager,
    componentRunningController,
    propertyChangeSupport,
) {


}
