/*
 * Selection controller for rewarded results. It forwards every dependency unchanged to
 * AbstractSelectionController and supplies the ad unit as an overriding property. Because that
 * override is declared in the constructor, it is assigned only after the base constructor has run.
 */
package ads.navidad.rewarded.standard

import com.ixtenix.inventory.api.core.AdUnits
import app.ads.adapter.AdAdapterRegistry
import ads.selection.navidad.AdPlanner
import ads.selection.navidad.LifecycleHost
import ads.selection.navidad.AbstractSelectionController
import ad.fill.Loader
import app.state.flags.Flag
import mobile.ads.inventory.core.AppServices
import java.beans.PropertyChangeSupport

class RewardedUnitSelector(
    adAdapterRegistry: AdAdapterRegistry,
    adSelectorRegistry: AdPlanner,
    adStorageController: RewardedAdResultFactory,
    taskExecutorService: Loader,
    appServices: AppServices,
    o7AdsNavidadObserverManager: LifecycleHost,
    componentRunningController: Flag,
    propertyChangeSupport: PropertyChangeSupport,
    override val adUnit: AdUnits
) : AbstractSelectionController<RewardedAdResult>(
    adAdapterRegistry,
    adSelectorRegistry,
    adStorageController,
    taskExecutorService,
    appServices,
    o7AdsNavidadObserverManager,
    componentRunningController,
    propertyChangeSupport,
) {

    /**
     * In this initializer, adUnit refers to the constructor parameter, so the field holds the same
     * value the overriding property does.
     */
    private val selectedAdUnit: AdUnits = adUnit


}
