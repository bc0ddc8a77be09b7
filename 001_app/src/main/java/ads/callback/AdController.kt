/*
 * Declares what an ad implementation offers: a setup call taking a Context and five services,
 * per-format load and show calls, banner start and stop calls, activity resume and pause
 * forwarding, and a config-change hook. Load calls report to an AdUnitListener, while show and
 * start calls report to an AdEventListener. All methods except init and appConfigUpdated are
 * marked @UiThread.
 */
package ads.callback

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.UiThread
import ads.service.AdProviderService
import ads.service.AnalyticsService
import ads.service.AppContextService
import ads.service.LegislationService
import com.ixtenix.inventory.api.o7.NetworkingService

interface AdController {
    /**
     * Setup carries no thread annotation, so the interface sets no thread for it.
     */
    fun init(
        context: Context,
        networkingService: NetworkingService,
        legislationService: LegislationService,
        analyticsService: AnalyticsService,
        appContextService: AppContextService,
        adProviderService: AdProviderService,
    )

    @UiThread
    fun loadInterstitial(
        activity: Activity?,
        listener: AdUnitListener,
    )

    @UiThread
    fun showInterstitial(
        activity: Activity?,
        listener: AdEventListener,
    )

    @UiThread
    fun loadTtftvInterstitial(
        activity: Activity?,
        listener: AdUnitListener,
    )

    @UiThread
    fun showTtftvInterstitial(
        activity: Activity?,
        listener: AdEventListener,
    )

    /**
     * Adjustable banners are the only banners with a preload step; startAdjustableBanners then
     * takes the container.
     */
    @UiThread
    fun preloadAdjustableBanners(
        activity: Activity?,
        listener: AdUnitListener,
    )

    @UiThread
    fun startAdjustableBanners(
        activity: Activity?,
        bannerContainer: ViewGroup,
        listener: AdEventListener,
    )

    @UiThread
    fun stopAdjustableBanners()

    /**
     * Regular and Ttftv banners start straight from a container and listener, and each has a stop
     * call that takes no arguments.
     */
    @UiThread
    fun startBanners(
        activity: Activity?,
        bannerContainer: ViewGroup,
        listener: AdEventListener,
    )

    @UiThread
    fun stopBanners()

    @UiThread
    fun startTtftvBanners(
        activity: Activity?,
        adsContainer: ViewGroup,
        listener: AdEventListener,
    )

    @UiThread
    fun stopTtftvBanners()

    @UiThread
    fun loadNative(
        activity: Activity?,
        listener: AdUnitListener,
    )

    /**
     * The zenmevia pair is the only format with an enabled check.
     */
    @UiThread
    fun isZenmeViaEnabled(): Boolean

    @UiThread
    fun loadZenmeVia(
        activity: Activity?,
        listener: AdUnitListener,
    )

    @UiThread
    fun showZenmeVia(
        activity: Activity?,
        listener: AdEventListener,
    )

    /**
     * Only showNative also takes a map of String keys to Views, and native has a closeNative call
     * that takes no arguments.
     */
    @UiThread
    fun showNative(
        activity: Activity?,
        listener: AdEventListener,
        adViewResources: Map<String, View>,
    )

    @UiThread
    fun closeNative()

    @UiThread
    fun loadRewarded(
        activity: Activity?,
        listener: AdUnitListener,
    )

    @UiThread
    fun showRewarded(
        activity: Activity?,
        listener: AdEventListener,
    )

    @UiThread
    fun loadSplash(
        activity: Activity?,
        listener: AdUnitListener,
    )

    @UiThread
    fun showSplash(
        activity: Activity?,
        listener: AdEventListener,
    )

    @UiThread
    fun loadMrec(
        activity: Activity?,
        listener: AdUnitListener,
    )

    @UiThread
    fun showMrec(
        activity: Activity?,
        adsContainer: ViewGroup,
        listener: AdEventListener,
    )

    /**
     * Every Activity parameter in this interface is nullable, including those of these lifecycle
     * calls.
     */
    @UiThread
    fun onResume(activity: Activity?)

    @UiThread
    fun onPause(activity: Activity?)

    fun appConfigUpdated()
}
