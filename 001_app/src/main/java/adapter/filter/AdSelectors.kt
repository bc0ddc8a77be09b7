/*
 * Declares one selector class per ad unit, and all of them share UnitAdSelector's behaviour. Each
 * subclass adds nothing of its own. It passes its six constructor arguments unchanged to
 * UnitAdSelector. UnitAdSelector passes every argument except source and state to
 * HybridAdSelector, together with a new RtbHelper for each instance, so no two selectors share a
 * bid helper. A load call first runs HybridAdSelector's load. The override then records the result
 * on the SelectorState it was given and returns the result unchanged. If several selectors receive
 * the same SelectorState, their counts add up there.
 */
package adapter.filter

import ad.fill.FinishReason
import ad.fill.Loader
import app.ads.adapter.AdAdapter
import app.ads.hb.render.LoadSession
import app.ads.inventory.core.engine.config.AdConfigSource
import app.ads.loading.config.LoadCallbacks
import app.ads.loading.stop.StopCondition
import app.ads.result.AdResultRepository
import app.ads.result.AdUnitResult
import ads.selection.navidad.HybridAdSelector
import ads.selection.navidad.RtbHelper
import ads.selection.navidad.SelectorState
import android.app.Activity
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import mobile.ads.inventory.core.AppServices

/**
 * A hybrid-mediation selector for one ad unit: it runs the unit's load sessions against its
 * selector storage and counts its runs in [state].
 */
abstract class UnitAdSelector(
    val source: AdConfigSource,
    selectorPool: AdResultRepository<AdUnitResult<AdAdapter>>,
    loader: Loader,
    timeoutSeconds: Int,
    val state: SelectorState,
    eventReporter: app.rtb.interstitial.support.NotificationSender,
) : HybridAdSelector<AdUnitResult<AdAdapter>, AdAdapter>(selectorPool, loader, timeoutSeconds, RtbHelper(), eventReporter) {

    /**
     * Changes none of the eight arguments and none of the result. The whole selection happens in
     * HybridAdSelector.load. This override only adds bookkeeping once that call has finished, so
     * callers get exactly the FinishReason the base class chose.
     */
    override fun load(
        activity: Activity,
        mediationConfig: NavidAdConfig.AdUnit,
        availableProcessors: List<AdAdapter>,
        stopConditions: List<StopCondition>,
        processors: List<LoadSession>?,
        resultPool: AdResultRepository<*>,
        sAppServices: AppServices,
        params: LoadCallbacks
    ): FinishReason = super.load(
        activity, mediationConfig, availableProcessors, stopConditions, processors, resultPool, sAppServices, params
    ).also {
        // These two updates run only after super.load returns normally. If it throws, runs stays
        // as it was and lastFinish keeps the previous reason. As a result, runs counts completed
        // loads and lastFinish always matches the most recent one. For example, runs starts at 2,
        // and a third load finishes with some reason R. Runs becomes 3 and lastFinish becomes R.
        // If a fourth load then throws, both values stay at 3 and R.
        state.runs++
        state.lastFinish = it
    }
}

/** The selector of the default banner. */
class BannerAdSelector(
    source: AdConfigSource,
    selectorPool: AdResultRepository<AdUnitResult<AdAdapter>>,
    loader: Loader,
    timeoutSeconds: Int,
    state: SelectorState,
    eventReporter: app.rtb.interstitial.support.NotificationSender,
) : UnitAdSelector(source, selectorPool, loader, timeoutSeconds, state, eventReporter)

/** The selector of the default interstitial. */
class InterstitialAdSelector(
    source: AdConfigSource,
    selectorPool: AdResultRepository<AdUnitResult<AdAdapter>>,
    loader: Loader,
    timeoutSeconds: Int,
    state: SelectorState,
    eventReporter: app.rtb.interstitial.support.NotificationSender,
) : UnitAdSelector(source, selectorPool, loader, timeoutSeconds, state, eventReporter)

/** The selector of the rewarded unit. */
class AdNetworkAdSelector(
    source: AdConfigSource,
    selectorPool: AdResultRepository<AdUnitResult<AdAdapter>>,
    loader: Loader,
    timeoutSeconds: Int,
    state: SelectorState,
    eventReporter: app.rtb.interstitial.support.NotificationSender,
) : UnitAdSelector(source, selectorPool, loader, timeoutSeconds, state, eventReporter)

/** The selector of the native unit. */
class IntervalAdSelector(
    source: AdConfigSource,
    selectorPool: AdResultRepository<AdUnitResult<AdAdapter>>,
    loader: Loader,
    timeoutSeconds: Int,
    state: SelectorState,
    eventReporter: app.rtb.interstitial.support.NotificationSender,
) : UnitAdSelector(source, selectorPool, loader, timeoutSeconds, state, eventReporter)

/** The selector of the splash unit. */
class BackfillAdsenseAdSelector(
    source: AdConfigSource,
    selectorPool: AdResultRepository<AdUnitResult<AdAdapter>>,
    loader: Loader,
    timeoutSeconds: Int,
    state: SelectorState,
    eventReporter: app.rtb.interstitial.support.NotificationSender,
) : UnitAdSelector(source, selectorPool, loader, timeoutSeconds, state, eventReporter)

/** The selector of the auto-news unit. */
class RewardedVideoAdSelector(
    source: AdConfigSource,
    selectorPool: AdResultRepository<AdUnitResult<AdAdapter>>,
    loader: Loader,
    timeoutSeconds: Int,
    state: SelectorState,
    eventReporter: app.rtb.interstitial.support.NotificationSender,
) : UnitAdSelector(source, selectorPool, loader, timeoutSeconds, state, eventReporter)

/** The selector of the ttftv banner. */
class HeaderBiddingAdSelector(
    source: AdConfigSource,
    selectorPool: AdResultRepository<AdUnitResult<AdAdapter>>,
    loader: Loader,
    timeoutSeconds: Int,
    state: SelectorState,
    eventReporter: app.rtb.interstitial.support.NotificationSender,
) : UnitAdSelector(source, selectorPool, loader, timeoutSeconds, state, eventReporter)

/** The selector of the ttftv inline banner. */
class OnAppOpenAdSelector(
    source: AdConfigSource,
    selectorPool: AdResultRepository<AdUnitResult<AdAdapter>>,
    loader: Loader,
    timeoutSeconds: Int,
    state: SelectorState,
    eventReporter: app.rtb.interstitial.support.NotificationSender,
) : UnitAdSelector(source, selectorPool, loader, timeoutSeconds, state, eventReporter)

/** The selector of the adjustable banner. */
class NextMediationAdSelector(
    source: AdConfigSource,
    selectorPool: AdResultRepository<AdUnitResult<AdAdapter>>,
    loader: Loader,
    timeoutSeconds: Int,
    state: SelectorState,
    eventReporter: app.rtb.interstitial.support.NotificationSender,
) : UnitAdSelector(source, selectorPool, loader, timeoutSeconds, state, eventReporter)

/** The selector of the ttftv interstitial. */
class NativeAdSelector(
    source: AdConfigSource,
    selectorPool: AdResultRepository<AdUnitResult<AdAdapter>>,
    loader: Loader,
    timeoutSeconds: Int,
    state: SelectorState,
    eventReporter: app.rtb.interstitial.support.NotificationSender,
) : UnitAdSelector(source, selectorPool, loader, timeoutSeconds, state, eventReporter)

/** The selector of the ttftv MREC. */
class SplashAdSelector(
    source: AdConfigSource,
    selectorPool: AdResultRepository<AdUnitResult<AdAdapter>>,
    loader: Loader,
    timeoutSeconds: Int,
    state: SelectorState,
    eventReporter: app.rtb.interstitial.support.NotificationSender,
) : UnitAdSelector(source, selectorPool, loader, timeoutSeconds, state, eventReporter)
