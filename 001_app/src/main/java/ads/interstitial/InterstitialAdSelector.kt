/*
 * Binds an activity to interstitial selection and wraps the caller's listener. Each shown unit
 * either schedules a fresh selection after the unit's configured refresh interval or is passed on
 * to the caller. The pending restart is held in selectionJob, which every new bind cancels first.
 */
package ads.interstitial

import ad.fill.Loader
import ads.callback.AdUnitListener
import mobile.ads.inventory.core.AppServices
import ads.selection.navidad.AbstractSelectionController
import ads.selection.navidad.AdPlanner
import ads.selection.navidad.LifecycleHost
import android.app.Activity
import app.ads.adapter.AdAdapterRegistry
import app.state.flags.Flag
import app.util2.DelayUtil
import com.ixtenix.inventory.api.core.AdUnits
import java.beans.PropertyChangeSupport
import kotlin.time.Duration
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class InterstitialAdSelector(
    adAdapterRegistry: AdAdapterRegistry,
    adSelectorRegistry: AdPlanner,
    adStorageController: InterstitialAdStorageController,
    taskExecutorService: Loader,
    appServices: AppServices,
    o7AdsNavidadObserverManager: LifecycleHost,
    componentRunningController: Flag,
    propertyChangeSupport: PropertyChangeSupport,
    adUnit: AdUnits
) : AbstractSelectionController<InterstitialAdResult>(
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
     * Delayed re-selection launched from onAdUnitShown; null until the first restart is scheduled.
     */
    var selectionJob: Job? = null

    /**
     * Same value as adUnit, read by the facade's isEnabled to look up this unit's config.
     */
    val configAdUnit: AdUnits = adUnit
    override val adUnit: AdUnits = adUnit

    override suspend fun bindActivity(
        activity: Activity?,
        listener: AdUnitListener?
    ) {
        // Cancelling first means a repeated bind drops any restart still waiting on its delay.
        selectionJob?.cancel()

        super.bindActivity(
            activity,
            object : AdUnitListener {
                override fun onAdUnitShown(adUnit: AdUnits) {
                    // Restarts the selection after the configured delay, or reports the unit when none is set
                    val inventoryConfig = appServices.inventoryConfigProvider.getConfig()
                    val adUnitConfig = inventoryConfig?.findAdUnit(configAdUnit)
                    val refreshInterval: Duration? = adUnitConfig?.refreshInterval
                    if (refreshInterval != null) {
                        // Example: with a 30-second interval, the job waits 30 seconds, then binds
                        // again with the original listener, so the wrapping repeats after every
                        // later show.
                        selectionJob = appServices.taskExecutorService.scope.launch {
                            DelayUtil.delay(refreshInterval)
                            bindActivity(
                                activity, listener
                            )
                        }
                    } else {
                        // Reached when there is no config, no unit entry or no interval. When an
                        // interval is set, the caller's onAdUnitShown is not called.
                        listener?.onAdUnitShown(adUnit)
                    }
                }

                override fun onAdUnitHidden(adUnit: AdUnits) {
                    listener?.onAdUnitHidden(adUnit)
                }
            }
        )
    }
}
