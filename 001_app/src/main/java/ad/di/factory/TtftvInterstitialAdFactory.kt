/*
 * Dagger factory that builds a new InterstitialAdManager for AdUnits.TTFTV_INTERSTITIAL and
 * returns it as a Presentable, the type InterstitialAdSelectorFactory takes as its
 * displayController. Unlike the banner and MREC factories, it takes only five providers: there is
 * no storage controller, container, lifecycle host or state handler.
 */
package ad.di.factory

import mobile.ads.inventory.core.AppServices
import app.ads.display.AbstractDisplayStrategy
import app.ads.display.AdDisplayStrategyProvider
import navidad.event.EventJsonBuilder
import ad.fill.Loader
import ads.interstitial2.InterstitialAdManager
import ads.interstitial2.InterstitialAdRegistry
import ads.interstitial2.InterstitialAdUnitResult
import app.util2.DelayUtil
import com.ixtenix.inventory.api.core.AdUnits

class TtftvInterstitialAdFactory(
    val adDisplayRegistry: javax.inject.Provider<AdDisplayStrategyProvider<AbstractDisplayStrategy<InterstitialAdUnitResult>>>,
    val adUnitResultProcessor: javax.inject.Provider<InterstitialAdRegistry>,
    val taskExecutorService: javax.inject.Provider<Loader>,
    val appServices: javax.inject.Provider<AppServices>,
    val adEventUtil: javax.inject.Provider<EventJsonBuilder>
) : dagger.internal.Factory<app.ads.display.Presentable> {
    override fun get(): app.ads.display.Presentable {
        // Arguments are read from the providers in constructor order once per call, and the unit
        // constant is fixed rather than injected.
        val adManager = InterstitialAdManager(
            adDisplayRegistry.get(),
            adUnitResultProcessor.get(),
            taskExecutorService.get(),
            appServices.get(),
            adEventUtil.get(),
            AdUnits.TTFTV_INTERSTITIAL
        )
        DelayUtil.checkProvided(adManager)
        return adManager
    }
}
