/*
 * Routes ad load and show requests to lazily injected per-format ad objects, and passes the host's
 * pause and resume lifecycle on to registered observers and to the config refresh. init must run
 * first: it builds the shared component once, injects every lateinit field, initializes
 * persistence, may start a config fetch, and hands the app services to ServiceLoader providers.
 * Load and preload methods launch on the coroutine scope from appServices and return at once,
 * while show, start, stop and close methods call their target directly on the caller's thread.
 * onPause and onResume both fire a property change, flip ForceStop.forced under its lock, notify
 * observers, and cancel or relaunch the refresh job held by updateService.
 */
package com.ixtenix.inventory.navidad

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.annotation.UiThread
import androidx.annotation.VisibleForTesting
import com.ixtenix.inventory.api.o7.NetworkingService
import dagger.Lazy
import java.beans.PropertyChangeSupport
import java.util.Observable
import java.util.Observer
import java.util.ServiceLoader
import javax.inject.Inject
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.slf4j.Marker
import ads.callback.AdController
import ads.callback.AdEventListener
import ads.callback.AdUnitListener
import ads.service.AdProviderService
import ads.service.AnalyticsService
import ads.service.AppContextService
import ads.service.LegislationService
import mobile.ads.inventory.core.AdHandle
import mobile.ads.inventory.core.AdLoader
import mobile.ads.inventory.core.AdShower
import mobile.ads.inventory.core.AppServices
import mobile.ads.inventory.core.AdController as BannerAdController
import mobile.ads.inventory.core.BannerAdapter
import mobile.ads.inventory.core.InterstitialAdapter
import mobile.ads.inventory.core.RewardedAdapter
import ad.provider.ConfigLoader
import ad.provider.NavidadConfigManager
import ad.di.factory.AdsComponent
import ad.di.factory.NavidadComponent
import app.ads.display.ViewContainerHolder
import app.events.AdEvent
import ads.selection.navidad.LifecycleHost
import app.ads.loading.stop.ForceStop
import ad.fill.Loader
import ad.format.AdFormat
import ad.format.NavidadLogger
import app.news.callbacks.ResultCallback
import app.util2.DelayUtil

/**
 * Navidad implementation of the ads API.
 */
@Keep
open class O7AdsNavidad : Observable(), AdController, LifecycleHost {

    @Inject
    lateinit var defaultZenmeVia: Lazy<AdLoader>
    @Inject
    lateinit var defaultBanner: Lazy<BannerAdController>
    @Inject
    lateinit var defaultInterstitial: Lazy<AdShower>
    @Inject
    lateinit var defaultNative: Lazy<BannerAdapter>
    @Inject
    lateinit var defaultSplash: Lazy<InterstitialAdapter>
    @Inject
    lateinit var defaultRewarded: Lazy<RewardedAdapter>
    /**
     * Has the same type as defaultBanner but is a separate field, used only by the adjustable
     * preload, start and stop methods.
     */
    @Inject
    lateinit var adjustableBanner: Lazy<BannerAdController>

    /**
     * Serves loadMrec, showMrec and closeMrec.
     */
    @Inject
    lateinit var ttftvMrec: Lazy<AdHandle>
    /**
     * ttftvBanner and ttftvInlineBanner each have their own preload, start and stop methods, so
     * the two banners run independently.
     */
    @Inject
    lateinit var ttftvBanner: Lazy<BannerAdController>
    @Inject
    lateinit var ttftvInlineBanner: Lazy<BannerAdController>
    @Inject
    lateinit var ttftvInterstitial: Lazy<AdShower>

    /**
     * Supplies the coroutine scope for every load and is handed to each ServiceLoader provider in
     * init.
     */
    @Inject
    lateinit var appServices: AppServices
    @Inject
    lateinit var taskExecutorService: Loader
    @Inject
    lateinit var persistenceService: ConfigLoader

    /**
     * Owns the cached-config check, the fetch and the refreshJob that the lifecycle methods cancel
     * and replace.
     */
    @Inject
    lateinit var updateService: NavidadConfigManager

    /**
     * Created in init with this object as the event source and passed into the component, so it
     * must be assigned before the component is built.
     */
    internal lateinit var propertyChangeSupport: PropertyChangeSupport

    /**
     * Evaluated on each access, so every launch uses whatever scope appServices.concurrency
     * returns at that moment.
     */
    internal val coroutineScope: CoroutineScope
        get() = appServices.concurrency.getScope()

    /**
     * Initializes Navidad.
     *
     * @param applicationContext application context
     * @param networkingService networking service
     * @param legislationService legislation service
     * @param analyticsService analytics service
     * @param appContextService app context service
     * @param adProviderService ad provider service
     */
    @Suppress(
        "LongParameterList"
    )
    @UiThread
    override fun init(
        applicationContext: Context,
        networkingService: NetworkingService,
        legislationService: LegislationService,
        analyticsService: AnalyticsService,
        appContextService: AppContextService,
        adProviderService: AdProviderService,
    ) {
        // The whole init sequence is wrapped in logCrutch, so its Enter and Exit debug lines
        // bracket it under the COMMON marker.
        logCrutch {
            propertyChangeSupport = PropertyChangeSupport(this)
            // The component is created only once and then injects this instance
            if (NavidadComponent.instance == null) {
                // The component receives this instance and propertyChangeSupport along with the
                // passed services.
                NavidadComponent.instance = AdsComponent(
                    applicationContext,
                    networkingService,
                    legislationService,
                    analyticsService,
                    appContextService,
                    adProviderService,
                    this,
                    propertyChangeSupport,
                )
            }
            // Must come before the steps below, because persistenceService, updateService and
            // appServices are lateinit and are only set here.
            NavidadComponent.get().inject(this)
            persistenceService.initialize(applicationContext)
            NavidadLogger.getLogger().debug("Caching NavidadConfig")
            // Without a cached config nothing is fetched here. appConfigUpdated later starts
            // updateService while its last update time is still 0.
            if (!updateService.persistenceService.hasCachedConfig()) {
                NavidadLogger.getLogger().debug("First time loading NavidadConfig")
            } else {
                // With a cached config, the fetch runs on updateService's own scope, so init does
                // not wait for it.
                updateService.coroutineScope.launch {
                    updateService.getNavidadConfig()
                }
            }
            loadNavidadAdProviders(appServices)
        }
    }

    /**
     * Hands the app services to every provider found through [ServiceLoader].
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    @Suppress("NestedBlockDepth")
    internal fun loadNavidadAdProviders(appServices: AppServices) {
        // Looks up ResultCallback implementations through the class loader of ResultCallback
        // itself.
        val providers = ServiceLoader.load(
            ResultCallback::class.java,
            ResultCallback::class.java.classLoader
        )
        // Providers are instantiated as the iteration reaches them. If none are registered, the
        // loop does nothing.
        providers.forEach { it.handle(appServices) }
    }

    override fun appConfigUpdated() {
        // A last update time of 0L is taken as never updated. Any other value skips start, so
        // calls after a completed update do not restart it.
        if (updateService.getLastUpdateTime() == 0L) {
            NavidadLogger.getLogger().debug("Starting NavidadConfig update (grid config retrieved).")
            updateService.start()
        }
    }

    @UiThread
    override fun addLifecycleObserver(observer: Observer) {
        // Registration goes through registerLifecycleObserver, which also logs the new observer
        // count.
        logCrutch(AdFormat.COMMON.marker) {
            registerLifecycleObserver(observer)
        }
    }

    override fun preloadAdjustableBanners(
        activity: Activity?,
        o7AdsLoadCallback: AdUnitListener
    ) {
        // Returns before loading finishes. The callback is passed into loadAd to report the
        // outcome.
        coroutineScope.launch {
            adjustableBanner.get()
                .loadAd(activity, o7AdsLoadCallback)
        }
    }

    // Banner
    @UiThread
    open fun preloadBanners(
        activity: Activity?,
        o7AdsLoadCallback: AdUnitListener
    ) {
        // Same pattern as the adjustable preload, but it targets defaultBanner.
        coroutineScope.launch {
            defaultBanner.get()
                .loadAd(activity, o7AdsLoadCallback)
        }
    }

    // Splash
    override fun loadSplash(
        activity: Activity?,
        o7AdsLoadCallback: AdUnitListener
    ) {
        coroutineScope.launch {
            // Splash, interstitial, Zenme via, rewarded, native, MREC and TTFTV interstitial loads
            // all follow this launch-then-load pattern on their own Lazy target.
            defaultSplash.get().load(activity, o7AdsLoadCallback)
        }
    }

    // Interstitial
    @UiThread
    override fun loadInterstitial(
        activity: Activity?,
        o7AdsLoadCallback: AdUnitListener
    ) {
        coroutineScope.launch {
            defaultInterstitial.get().load(activity, o7AdsLoadCallback)
        }
    }

    // Auto News
    @UiThread
    override fun loadZenmeVia(
        activity: Activity?,
        o7AdsLoadCallback: AdUnitListener
    ) {
        coroutineScope.launch {
            defaultZenmeVia.get().load(activity, o7AdsLoadCallback)
        }
    }

    // Rewarded
    @UiThread
    override fun loadRewarded(activity: Activity?, o7AdsLoadCallback: AdUnitListener) {
        coroutineScope.launch {
            defaultRewarded.get().load(activity, o7AdsLoadCallback)
        }
    }

    // NE - DEFAULT NATIVE
    override fun loadNative(
        activity: Activity?,
        o7AdsLoadCallback: AdUnitListener
    ) {
        coroutineScope.launch {
            defaultNative.get().load(activity, o7AdsLoadCallback)
        }
    }

    // MREC
    @UiThread
    override fun loadMrec(
        activity: Activity?,
        o7AdsLoadCallback: AdUnitListener
    ) {
        coroutineScope.launch {
            ttftvMrec.get().load(activity, o7AdsLoadCallback)
        }
    }

    // Interstitial - TTFTV
    override fun loadTtftvInterstitial(
        activity: Activity?,
        o7AdsLoadCallback: AdUnitListener
    ) {
        coroutineScope.launch {
            ttftvInterstitial.get().load(activity, o7AdsLoadCallback)
        }
    }

    // Interstitial
    @UiThread
    override fun showInterstitial(
        activity: Activity?,
        o7AdsShowCallback: AdEventListener
    ) {
        logCrutch(AdFormat.INTERSTITIAL.marker) {
            // Shows run synchronously on the caller's thread, unlike the launched loads.
            defaultInterstitial.get().show(activity, o7AdsShowCallback)
        }
    }

    // NE - DEFAULT NATIVE
    override fun showNative(
        activity: Activity?,
        o7AdsShowCallback: AdEventListener,
        adViews: Map<String, View>
    ) {
        // Runs without the logCrutch wrapper or a coroutine. The adViews map is passed through
        // unchanged.
        defaultNative.get().show(activity, o7AdsShowCallback, adViews)
    }

    override fun closeNative() {
        // Destroys the native ad object obtained from the Lazy rather than closing it. closeMrec
        // uses close instead.
        defaultNative.get().destroy()
    }

    // MREC
    override fun showMrec(
        activity: Activity?,
        container: ViewGroup,
        o7AdsShowCallback: AdEventListener
    ) {
        logCrutch(AdFormat.MREC.marker) {
            // Each call wraps the container in a new ViewContainerHolder.
            ttftvMrec.get().show(ViewContainerHolder(container), activity, o7AdsShowCallback)
        }
    }

    open fun closeMrec() {
        logCrutch(AdFormat.MREC.marker) {
            ttftvMrec.get().close()
        }
    }

    @UiThread
    override fun showRewarded(activity: Activity?, o7AdsShowCallback: AdEventListener) {
        logCrutch(AdFormat.REWARDED.marker) {
            defaultRewarded.get().show(activity, o7AdsShowCallback)
        }
    }

    @UiThread
    override fun showZenmeVia(
        activity: Activity?,
        o7AdsShowCallback: AdEventListener
    ) {
        defaultZenmeVia.get().show(activity, o7AdsShowCallback)
    }

    // Banner
    @UiThread
    override fun startBanners(
        activity: Activity?,
        container: ViewGroup,
        o7AdsShowCallback: AdEventListener
    ) {
        // Starting calls init directly on the banner object. The matching stopBanners calls
        // release on that same object.
        defaultBanner.get()
            .init(ViewContainerHolder(container), activity, o7AdsShowCallback)
    }

    override fun startAdjustableBanners(
        activity: Activity?,
        container: ViewGroup,
        o7AdsShowCallback: AdEventListener
    ) {
        adjustableBanner.get()
            .init(ViewContainerHolder(container), activity, o7AdsShowCallback)
    }

    override fun stopAdjustableBanners() {
        // Releases only the adjustable banner, so defaultBanner is unaffected.
        adjustableBanner.get().release()
    }

    @UiThread
    override fun stopBanners() {
        defaultBanner.get().release()
    }

    // NE - TTFTV
    override fun startTtftvBanners(
        activity: Activity?,
        container: ViewGroup,
        o7AdsShowCallback: AdEventListener
    ) {
        ttftvBanner.get().init(ViewContainerHolder(container), activity, o7AdsShowCallback)
    }

    open fun startTtftvInlineBanners(
        activity: Activity?,
        container: ViewGroup,
        o7AdsShowCallback: AdEventListener
    ) {
        // The inline TTFTV banner has its own object, so starting it does not touch ttftvBanner.
        ttftvInlineBanner.get().init(ViewContainerHolder(container), activity, o7AdsShowCallback)
    }

    // NE - TTFTV
    override fun stopTtftvBanners() {
        ttftvBanner.get().release()
    }

    open fun stopTtftvInlineBanners() {
        ttftvInlineBanner.get().release()
    }

    open fun preloadTtftvBanners(activity: Activity?, o7AdsLoadCallback: AdUnitListener) {
        coroutineScope.launch {
            // Preloading happens on the coroutine scope, while startTtftvBanners attaches
            // synchronously.
            ttftvBanner.get().loadAd(activity, o7AdsLoadCallback)
        }
    }

    open fun preloadTtftvInlineBanners(
        activity: Activity?,
        o7AdsLoadCallback: AdUnitListener
    ) {
        coroutineScope.launch {
            ttftvInlineBanner.get().loadAd(activity, o7AdsLoadCallback)
        }
    }

    // Splash
    override fun showSplash(activity: Activity?, o7AdsShowCallback: AdEventListener) {
        logCrutch(AdFormat.SPLASH.marker) {
            defaultSplash.get().show(activity, o7AdsShowCallback)
        }
    }

    // Interstitial - TTFTV
    override fun showTtftvInterstitial(
        activity: Activity?,
        o7AdsShowCallback: AdEventListener
    ) {
        logCrutch(AdFormat.INTERSTITIAL.marker) {
            ttftvInterstitial.get().show(activity, o7AdsShowCallback)
        }
    }

    /**
     * The first call resolves the Lazy, which creates the ad object if no earlier call has.
     */
    override fun isZenmeViaEnabled(): Boolean = defaultZenmeVia.get().isEnabled

    open fun isNativeAdReady(): Boolean {
        // The readiness result is logged before it is returned.
        val result = defaultNative.get().isAdReady()
        NavidadLogger.getLogger().debug("isNativeAdReady() - isAdReady = {} - Exit", result)
        return result
    }

    override fun deleteLifecycleObserver(observer: Observer) {
        logCrutch(AdFormat.COMMON.marker) {
            // Removal uses Observable.deleteObserver directly, with no count logged.
            deleteObserver(observer)
        }
    }

    /**
     * Inline, so func can return a value through run. The Exit line is logged only when func
     * returns normally, so an exception skips it. The marker defaults to COMMON.
     */
    private inline fun <R> logCrutch(format: Marker = AdFormat.COMMON.marker, func: () -> R): R =
        run {
            NavidadLogger.getLogger().debug(format, "- Enter")
            func().also {
                NavidadLogger.getLogger().debug(format, "- Exit")
            }
        }

    @UiThread
    private fun registerLifecycleObserver(observer: Observer) {
        // Registration is delegated to DelayUtil with this object as the Observable. The count is
        // read afterwards.
        DelayUtil.registerObserver(this, observer)
        NavidadLogger.getLogger().debug("registerLifecycleObserver() - Observers - {}", countObservers())
    }

    /**
     * Notifies all registered Observers that the Client has been paused.
     */
    @UiThread
    override fun onPause(activity: Activity?) {
        logCrutch(AdFormat.COMMON.marker) {
            // The old value is null, so PropertyChangeSupport fires even if activity is null,
            // because it skips firing only when both values are equal and non-null.
            propertyChangeSupport.firePropertyChange("property-change-on-pause", null, activity)
            // The flag is written under ForceStop.lock so code that reads it under the same lock
            // sees a consistent value.
            ForceStop.lock.withLock {
                ForceStop.forced = true
            }

            // Without setChanged, notifyObservers would do nothing. notifyObservers clears the
            // changed flag again afterwards.
            setChanged()
            notifyObservers(AdEvent.CLIENT_LIFECYCLE_PAUSE)

            NavidadLogger.getLogger().debug("Stopping NavidadConfig refresh job.")
            // The safe call means nothing happens if no refresh job has been stored yet.
            updateService.refreshJob?.cancel()
        }
    }

    /**
     * Notifies all registered Observers that the Client is in foreground (resumed).
     */
    @UiThread
    override fun onResume(activity: Activity?) {
        logCrutch(AdFormat.COMMON.marker) {
            propertyChangeSupport.firePropertyChange("property-change-on-resume", null, activity)
            // Clears the forced flag that onPause set, under the same lock.
            ForceStop.lock.withLock {
                ForceStop.forced = false
            }
            NavidadLogger.getLogger().debug("Registered observers - {}", countObservers())
            setChanged()
            // Observers receive CLIENT_LIFECYCLE_RESUME as the argument. setChanged is needed
            // first, as in onPause.
            notifyObservers(AdEvent.CLIENT_LIFECYCLE_RESUME)

            NavidadLogger.getLogger().debug("Resuming NavidadConfig periodic refresh job.")
            // The new job's handle is stored so the next onPause can cancel it.
            updateService.refreshJob = updateService
                .coroutineScope
                .launch {
                    updateService.scheduleNavidadConfigRefresh()
                }
        }
    }
}
