/*
 * Binds BaseAdSelectorController to InterstitialAdUnitResult, forwarding eight constructor
 * arguments in order and supplying adUnit as an overriding property. It does not override update,
 * unlike MrecAdStateManager, so every lifecycle event is handled by the base class. As a
 * BaseAdSelectorController, it has the type InterstitialAdController casts its selector to when
 * force-stopped.
 */
package app.ads.interstitial.display

import app.ads.inventory.AppServices
import app.ads.sdk.inventory.mediation.adapter.AdAdapterRegistry
import navidad.executor.TaskExecutorService
import app.running.state.ComponentRunningController
import app.ads.sdk.inventory.mediation.selection.AdSelectorRegistry
import app.selection.BaseAdSelectorController
import app.selection.StateObserver
import com.ixtenix.inventory.api.core.AdUnits
import java.beans.PropertyChangeSupport

class InterstitialAdStateManager(
    adAdapterRegistry: AdAdapterRegistry,
    adSelectorRegistry: AdSelectorRegistry,
    adStorageController: InterstitialAdUnitResultFactory,
    taskExecutorService: TaskExecutorService,
    appServices: AppServices,
    o7AdsNavidadObserverManager: StateObserver,
    componentRunningController: ComponentRunningController,
    propertyChangeSupport: PropertyChangeSupport,
    override val adUnit: AdUnits,
) : BaseAdSelectorController<InterstitialAdUnitResult>(
    adAdapterRegistry,
    adSelectorRegistry,
    adStorageController,
    taskExecutorService,
    appServices,
    o7AdsNavidadObserverManager,
    componentRunningController,
    propertyChangeSupport,
)
