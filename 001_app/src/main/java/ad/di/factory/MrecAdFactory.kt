/*
 * Dagger factory that builds a new MrecAdManager fixed to AdUnits.TTFTV_MREC on each get() call.
 * It has the banner manager factories' shape, nine providers plus a trailing unit constant, but
 * with MREC types. It takes an MrecAdRegistry in place of a ShownTimeTracker,
 * MrecAdUnitResultFactory as the storage controller, MrecContainerChoreographer as the container,
 * and AbstractDisplayStrategy over MrecAdUnitResult for the display strategy.
 */
package ad.di.factory

import mobile.ads.inventory.core.AppServices
import app.ads.display.AbstractDisplayStrategy
import app.ads.display.AdDisplayStrategyProvider
import navidad.event.EventJsonBuilder
import ads.selection.navidad.LifecycleHost
import ad.fill.Loader
import app.state.flags.ContainerStateHandler
import app.ads.mrec.view.MrecContainerChoreographer
import ads.banner.mrec.MrecAdManager
import ads.banner.mrec.MrecAdRegistry
import ads.banner.mrec.MrecAdUnitResult
import ads.banner.mrec.MrecAdUnitResultFactory
import app.util2.DelayUtil
import com.ixtenix.inventory.api.core.AdUnits

class MrecAdFactory(
    val adDisplayRegistry: javax.inject.Provider<AdDisplayStrategyProvider<AbstractDisplayStrategy<MrecAdUnitResult>>>,
    val adUnitResultProcessor: javax.inject.Provider<MrecAdRegistry>,
    val adStorageController: javax.inject.Provider<MrecAdUnitResultFactory>,
    val taskExecutorService: javax.inject.Provider<Loader>,
    val mrecAdContainerChoreographer: javax.inject.Provider<MrecContainerChoreographer>,
    val o7AdsNavidadObserverManager: javax.inject.Provider<LifecycleHost>,
    val appServices: javax.inject.Provider<AppServices>,
    val adEventUtil: javax.inject.Provider<EventJsonBuilder>,
    val displayStateController: javax.inject.Provider<ContainerStateHandler>
) : dagger.internal.Factory<ads.banner.mrec.MrecAdManager> {
    override fun get(): ads.banner.mrec.MrecAdManager {
        // Providers are read left to right in constructor order, with one get() each per call. The
        // instance then goes through DelayUtil.checkProvided before it is returned.
        val adManager = MrecAdManager(
            adDisplayRegistry.get(),
            adUnitResultProcessor.get(),
            adStorageController.get(),
            taskExecutorService.get(),
            mrecAdContainerChoreographer.get(),
            o7AdsNavidadObserverManager.get(),
            appServices.get(),
            adEventUtil.get(),
            displayStateController.get(),
            AdUnits.TTFTV_MREC
        )
        DelayUtil.checkProvided(adManager)
        return adManager
    }
}
