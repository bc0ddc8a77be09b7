/*
 * Dagger factory that builds a new BannerAdDisplayManager tied to AdUnits.TTFTV_BANNER on each
 * get() call. It takes the same nine providers as InlineBannerAdFactory and passes them in the
 * same order, so the two differ only in that trailing constant. Keeping their parameter lists
 * aligned keeps both managers wired to the same collaborators.
 */
package ad.di.factory

import mobile.ads.inventory.core.AppServices
import app.ads.display.AdDisplayStrategyProvider
import navidad.event.EventJsonBuilder
import ads.selection.navidad.LifecycleHost
import ad.fill.Loader
import app.state.flags.ContainerStateHandler
import ads.banner.ShownTimeTracker
import ads.banner.TimedDisplayStrategy
import app.banner.container.BannerAppContainer
import ads.banner.strategy.BannerAdDisplayManager
import ads.banner.strategy.BannerAdStorageController
import ads.banner.strategy.BannerAdUnitResult
import app.util2.DelayUtil
import com.ixtenix.inventory.api.core.AdUnits

class TtftvBannerAdFactory(
    val adDisplayRegistry: javax.inject.Provider<AdDisplayStrategyProvider<TimedDisplayStrategy<BannerAdUnitResult>>>,
    val adUnitResultProcessor: javax.inject.Provider<ShownTimeTracker<BannerAdUnitResult>>,
    val adStorageController: javax.inject.Provider<BannerAdStorageController>,
    val taskExecutorService: javax.inject.Provider<Loader>,
    val bannerAdContainerChoreographer: javax.inject.Provider<BannerAppContainer>,
    val o7AdsNavidadObserverManager: javax.inject.Provider<LifecycleHost>,
    val appServices: javax.inject.Provider<AppServices>,
    val adEventUtil: javax.inject.Provider<EventJsonBuilder>,
    val displayStateController: javax.inject.Provider<ContainerStateHandler>
) : dagger.internal.Factory<ads.banner.strategy.BannerAdDisplayManager> {
    override fun get(): ads.banner.strategy.BannerAdDisplayManager {
        // Each provider is read once per call, in this argument order. Every injected argument has
        // a distinct type, so a misordering fails to compile, but the AdUnits value is checked by
        // nothing beyond its type.
        val displayManager = BannerAdDisplayManager(
            adDisplayRegistry.get(),
            adUnitResultProcessor.get(),
            adStorageController.get(),
            taskExecutorService.get(),
            bannerAdContainerChoreographer.get(),
            o7AdsNavidadObserverManager.get(),
            appServices.get(),
            adEventUtil.get(),
            displayStateController.get(),
            AdUnits.TTFTV_BANNER
        )
        DelayUtil.checkProvided(displayManager)
        return displayManager
    }
}
