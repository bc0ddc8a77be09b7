/*
 * Routes the host app's ad requests to one lazily created provider per ad format and ties them to
 * the activity lifecycle. init builds the shared dependency graph if it does not exist yet,
 * injects the lateinit fields, sets the persistence context, caches config when it is already
 * loaded, and then hands appServices to every inventory provider that ServiceLoader finds.
 * onResume and onPause send lifecycle events through PropertyChangeSupport and
 * java.util.Observable, switch the shared ForceStopCondition flag under its lock, and start or
 * cancel the periodic config refresh job. Load calls run in a coroutine on the app-services scope,
 * while show, hide and close calls run directly on the caller's thread. init must run first,
 * because most members read lateinit fields that only init or injection sets.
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

import app.ads.api.AdsFacade
import app.ads.api.AdLoadCallback
import app.ads.api.AdCallback
import ads.service.AdProviderService
import ads.service.AppContextService
import app.ads.api.services.EventBus
import ads.service.LegislationService
import app.ads.inventory.AppServices
import app.ads.inventory.ZenmeViaAdProvider
import app.ads.inventory.BannerAdProvider
import app.ads.inventory.InterstitialAdProvider
import app.ads.inventory.MrecAdProvider
import app.ads.inventory.NativeAdProvider
import app.ads.inventory.RewardedAdProvider
import app.ads.inventory.SplashAdProvider
import app.navidad.persistence.NetworkUpdateService
import app.navidad.persistence.PersistenceService
import app.ads.factory.NavidadComponent
import app.ads.inventory.factory.NavidadComponentImpl
import app.ads.inventory.logging.LogCategory
import app.ads.inventory.logging.logger
import app.ads.inventory.mediation.display.ViewGroupContainer
import navidad.executor.TaskExecutorService
import app.ads.inventory.mediation.lifecycle.event.ClientLifecycleEvent
import app.selection.StateObserver
import app.ads.inventory.mediation.selection.condition.ForceStopCondition
import app.ads.inventory.providers.NavidadInventoryProvider
import app.core.util.attachToLifecycle
import dagger.Lazy

import java.beans.PropertyChangeSupport
import java.util.Observable
import java.util.Observer
import java.util.ServiceLoader
import kotlin.concurrent.withLock

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Keep
open class O7AdsNavidad : Observable(), AdsFacade, StateObserver {
    lateinit var updateService: NetworkUpdateService
    lateinit var persistenceService: PersistenceService

    /**
     * Created in init with this instance as the event source, and passed into the component before
     * injection.
     */
    internal lateinit var propertyChangeSupport: PropertyChangeSupport
    /**
     * Each Lazy creates its provider on the first get(), and Dagger's Lazy then returns that same
     * instance, so load and a later show act on one provider object.
     */
    lateinit var defaultBanner: Lazy<BannerAdProvider>
    lateinit var adjustableBanner: Lazy<BannerAdProvider>
    lateinit var defaultInterstitial: Lazy<InterstitialAdProvider>
    lateinit var defaultRewarded: Lazy<RewardedAdProvider>
    lateinit var defaultZenmeVia: Lazy<ZenmeViaAdProvider>
    lateinit var defaultNative: Lazy<NativeAdProvider>
    lateinit var defaultSplash: Lazy<SplashAdProvider>
    lateinit var ttftvBanner: Lazy<BannerAdProvider>
    lateinit var ttftvInlineBanner: Lazy<BannerAdProvider>
    lateinit var ttftvInterstitial: Lazy<InterstitialAdProvider>
    lateinit var ttftvMrec: Lazy<MrecAdProvider>
    lateinit var taskExecutorService: TaskExecutorService
    lateinit var appServices: AppServices

    override fun isZenmeViaEnabled(): Boolean {
        // Calling get() here creates the ZenmeVia provider if no earlier call has done so.
        return defaultZenmeVia.get().isEnabled
    }

    @UiThread
    override fun init(
        applicationContext: Context,
        networkingService: NetworkingService,
        legislationService: LegislationService,
        analyticsService: EventBus,
        appContextService: AppContextService,
        adProviderService: AdProviderService
    ) {
        // logCrutch adds Enter and Exit debug logs around the block and returns the block's
        // result.
        logCrutch {
            propertyChangeSupport = PropertyChangeSupport(this)
            // Build the dependency graph once, then inject this instance.
            if (NavidadComponent.instance == null) {
                NavidadComponent.instance = NavidadComponentImpl(
                    applicationContext,
                    networkingService,
                    legislationService,
                    analyticsService,
                    appContextService,
                    adProviderService,
                    this,
                    propertyChangeSupport
                )
            }
            // Fills the lateinit fields, so it has to run before persistenceService, updateService
            // or appServices is used below.
            NavidadComponent.component.inject(this)

            persistenceService.setContext(applicationContext)

            with(updateService) {
                logger.debug("Caching NavidadConfig")

                // If no config is loaded yet, this method only logs; the first update starts from
                // appConfigUpdated, which runs start() while lastUpdateTime is still 0.
                if (!configStore.isConfigLoaded()) {
                    logger.debug("First time loading NavidadConfig")
                } else {
                    // cacheConfig runs asynchronously on the update service's scope, so init
                    // returns before caching finishes.
                    scope.launch {
                        cacheConfig()
                    }
                }
            }

            // Runs last, because the discovered providers receive appServices, which exists only
            // after injection.
            loadNavidadAdProviders(appServices)
        }
    }

    @UiThread
    override fun onResume(activity: Activity?) {
        logCrutch {
            // With null as the old value the event is never dropped as unchanged, so listeners are
            // told even when the same activity resumes twice.
            propertyChangeSupport.firePropertyChange(
                "property-change-on-resume",
                null,
                activity
            )

            // Writes the flag inside the shared lock that other ForceStopCondition users also
            // take, so reads and writes of forceStopped do not interleave.
            ForceStopCondition.lock.withLock { ForceStopCondition.forceStopped = false }

            logger.debug("Registered observers - {}", countObservers())

            // Observable.notifyObservers does nothing unless setChanged was called first, and it
            // clears the changed flag again after notifying.
            setChanged()
            notifyObservers(ClientLifecycleEvent.CLIENT_LIFECYCLE_RESUME)

            with(updateService) {
                logger.debug("Resuming NavidadConfig periodic refresh job.")
                // The new job replaces the stored one; onPause cancels only the job stored here,
                // so each resume should be matched by a pause.
                refreshJob = scope.launch {
                    logger.debug("Scheduling NavidadConfig refresh in every {}.", logConfig.refreshInterval)
                    // The completion handler runs when the runner's job ends, whether it finishes
                    // or is cancelled by onPause.
                    backgroundRunner
                        .invoke(::startPluginSync)
                        .invokeOnCompletion { logger.debug("Cancelled next NavidadConfig refresh job.") }
                }
            }
        }
    }

    override fun appConfigUpdated() {
        with(updateService) {
            // Zero means no update has run yet, so only the first call starts updates and later
            // calls do nothing.
            if (lastUpdateTime == 0.toLong()) {
                logger.debug("Starting NavidadConfig update (grid config retrieved).")
                start()
            }
        }
    }

    @UiThread
    override fun onPause(activity: Activity?) {
        logCrutch {
            propertyChangeSupport.firePropertyChange(
                "property-change-on-pause",
                null,
                activity
            )
            // Sets the same shared flag that onResume clears, under the same lock.
            ForceStopCondition.lock.withLock { ForceStopCondition.forceStopped = true }

            setChanged()
            notifyObservers(ClientLifecycleEvent.CLIENT_LIFECYCLE_PAUSE)

            with(updateService) {
                logger.debug("Stopping NavidadConfig refresh job.")
                // refreshJob is null until the first onResume, so the ?. skips the cancel in that
                // case.
                refreshJob?.cancel()
            }
        }
    }

    override fun loadSplash(activity: Activity?, o7AdsLoadCallback: AdLoadCallback) {
        // Returns at once; the provider reports the load result through the callback once the
        // coroutine finishes.
        coroutineScope.launch { defaultSplash.get().load(activity, o7AdsLoadCallback) }
    }

    override fun showSplash(activity: Activity?, o7AdsShowCallback: AdCallback) {
        logCrutch(LogCategory.SPLASH.marker) {
            // Runs on the calling thread, unlike load, so a show called right after loadSplash may
            // run before that load has finished.
            defaultSplash.get().show(activity, o7AdsShowCallback)
        }
    }

    @UiThread
    override fun loadInterstitial(activity: Activity?, o7AdsLoadCallback: AdLoadCallback) {
        coroutineScope.launch { defaultInterstitial.get().load(activity, o7AdsLoadCallback) }
    }

    @UiThread
    override fun showInterstitial(activity: Activity?, o7AdsShowCallback: AdCallback) {
        logCrutch(LogCategory.INTERSTITIAL.marker) {
            defaultInterstitial.get().show(activity, o7AdsShowCallback)
        }
    }

    @UiThread
    override fun loadRewarded(activity: Activity?, o7AdsLoadCallback: AdLoadCallback) {
        coroutineScope.launch { defaultRewarded.get().load(activity, o7AdsLoadCallback) }
    }

    @UiThread
    override fun showRewarded(activity: Activity?, o7AdsShowCallback: AdCallback) {
        logCrutch(LogCategory.REWARDED.marker) {
            defaultRewarded.get().show(activity, o7AdsShowCallback)
        }
    }

    @UiThread
    open fun preloadBanners(activity: Activity?, o7AdsLoadCallback: AdLoadCallback) {
        // An open method rather than an interface override; it loads the same provider that
        // startBanners shows.
        coroutineScope.launch { defaultBanner.get().load(activity, o7AdsLoadCallback) }
    }

    @UiThread
    override fun startBanners(
        activity: Activity?,
        container: ViewGroup,
        o7AdsShowCallback: AdCallback
    ) {
        // Wraps the ViewGroup in ViewGroupContainer, the container type the provider's show
        // accepts.
        defaultBanner.get().show(ViewGroupContainer(container), activity, o7AdsShowCallback)
    }

    @UiThread
    override fun stopBanners() {
        // Hides the banner without destroying the provider, so a later startBanners reuses the
        // same instance.
        defaultBanner.get().hide()
    }

    override fun preloadAdjustableBanners(activity: Activity?, o7AdsLoadCallback: AdLoadCallback) {
        coroutineScope.launch { adjustableBanner.get().load(activity, o7AdsLoadCallback) }
    }

    override fun startAdjustableBanners(
        activity: Activity?,
        container: ViewGroup,
        o7AdsShowCallback: AdCallback
    ) {
        adjustableBanner.get().show(ViewGroupContainer(container), activity, o7AdsShowCallback)
    }

    override fun stopAdjustableBanners() {
        adjustableBanner.get().hide()
    }

    override fun loadNative(activity: Activity?, o7AdsLoadCallback: AdLoadCallback) {
        coroutineScope.launch { defaultNative.get().load(activity, o7AdsLoadCallback) }
    }

    override fun showNative(activity: Activity?, o7AdsShowCallback: AdCallback, adViews: Map<String, View>) {
        // The adViews map is passed through unchanged; the provider reads its string keys.
        defaultNative.get().show(activity, o7AdsShowCallback, adViews)
    }

    override fun closeNative() {
        // Destroys the native provider's ad, but Lazy keeps returning the same provider for later
        // loadNative calls.
        defaultNative.get().destroy()
    }

    override fun loadTtftvInterstitial(activity: Activity?, o7AdsLoadCallback: AdLoadCallback) {
        coroutineScope.launch { ttftvInterstitial.get().load(activity, o7AdsLoadCallback) }
    }

    override fun showTtftvInterstitial(activity: Activity?, o7AdsShowCallback: AdCallback) {
        logCrutch(LogCategory.INTERSTITIAL.marker) {
            ttftvInterstitial.get().show(activity, o7AdsShowCallback)
        }
    }


    @UiThread
    override fun loadMrec(activity: Activity?, o7AdsLoadCallback: AdLoadCallback) {
        // Both MREC methods use ttftvMrec, so mrec and ttftv share one provider instance.
        coroutineScope.launch { ttftvMrec.get().load(activity, o7AdsLoadCallback) }
    }

    override fun showMrec(activity: Activity?, container: ViewGroup, o7AdsShowCallback: AdCallback) {
        logCrutch(LogCategory.MREC.marker) {
            ttftvMrec.get().show(ViewGroupContainer(container), activity, o7AdsShowCallback)
        }
    }

    open fun closeMrec() {
        logCrutch(LogCategory.MREC.marker) {
            // Calls close on the provider, not the hide that the banner stop methods use.
            ttftvMrec.get().close()
        }
    }

    open fun isNativeAdReady(): Boolean {
        // apply logs the Boolean and then returns that same value.
        return defaultNative.get().isAdReady.apply { logger.debug("isNativeAdReady() - isAdReady = {} - Exit", this) }
    }

    @UiThread
    override fun loadZenmeVia(activity: Activity?, o7AdsLoadCallback: AdLoadCallback) {
        coroutineScope.launch { defaultZenmeVia.get().load(activity, o7AdsLoadCallback) }
    }

    @UiThread
    override fun showZenmeVia(activity: Activity?, o7AdsShowCallback: AdCallback) {
        defaultZenmeVia.get().show(activity, o7AdsShowCallback)
    }

    open fun preloadTtftvBanners(activity: Activity?, o7AdsLoadCallback: AdLoadCallback) {
        coroutineScope.launch { ttftvBanner.get().load(activity, o7AdsLoadCallback) }
    }

    override fun startTtftvBanners(
        activity: Activity?,
        container: ViewGroup,
        o7AdsShowCallback: AdCallback
    ) {
        ttftvBanner.get().show(ViewGroupContainer(container), activity, o7AdsShowCallback)
    }

    override fun stopTtftvBanners() {
        ttftvBanner.get().hide()
    }

    open fun preloadTtftvInlineBanners(activity: Activity?, o7AdsLoadCallback: AdLoadCallback) {
        coroutineScope.launch { ttftvInlineBanner.get().load(activity, o7AdsLoadCallback) }
    }

    open fun startTtftvInlineBanners(
        activity: Activity?,
        container: ViewGroup,
        o7AdsShowCallback: AdCallback
    ) {
        ttftvInlineBanner.get().show(ViewGroupContainer(container), activity, o7AdsShowCallback)
    }

    open fun stopTtftvInlineBanners() {
        ttftvInlineBanner.get().hide()
    }

    @UiThread
    override fun addLifecycleObserver(observer: Observer) {
        logCrutch {
            // Registration goes through attachToLifecycle, then the observer count is logged.
            registerLifecycleObserver(observer)
        }
    }

    override fun deleteLifecycleObserver(observer: Observer) {
        logCrutch {
            // Calls Observable.deleteObserver directly; an observer that was never added is
            // ignored.
            deleteObserver(observer)
        }
    }

    @UiThread
    private fun registerLifecycleObserver(observer: Observer) {
        attachToLifecycle(observer)
        logger.debug("registerLifecycleObserver() - Observers - {}", countObservers())
    }

    /**
     * The function is inline, so the block's value passes straight through; if the block throws,
     * the Exit log is skipped and the exception reaches the caller.
     */
    private inline fun <reified R> logCrutch(marker: org.slf4j.Marker = LogCategory.COMMON.marker, block: () -> R): R {
        logger.debug(marker, "- Enter")
        val result = block()
        logger.debug(marker, "- Exit")
        return result
    }

    /**
     * The scope is read from appServices on each access, so calling a load method before init
     * throws because appServices is not yet set.
     */
    internal val coroutineScope: CoroutineScope
        get() = appServices.scopeProvider.scope

    // Method to load navidad ads providers dynamically and access app services

    @VisibleForTesting
    internal fun loadNavidadAdProviders(appServices: AppServices) {
        // Uses the interface's own class loader to find providers registered as Java services;
        // ServiceLoader creates each provider as the iterator reaches it.
        val loader = ServiceLoader.load(NavidadInventoryProvider::class.java, NavidadInventoryProvider::class.java.classLoader)
        val it = loader.iterator()

        // If no provider is registered, the loop body never runs; otherwise each provider gets
        // handle once, in the order the loader returns them.
        while (it.hasNext()) {
            val service = it.next()
            service.handle(appServices)
        }
    }
}
