/*
 * Loads and shows full-screen ads for one activity, leaving the provider calls, the show gate, the
 * load delay and session readiness to subclasses. onEvent must run first: it assigns every
 * lateinit dependency, registers with the lifecycle and observes the ads config forever. load
 * stores the caller's callbacks and starts a load. startLoading proceeds only when callbacks and a
 * config exist, the network is up, the event is allowed and no load or delay job is running; it
 * then waits getLoadDelay on defaultScope and calls loadAd on the main dispatcher. show posts
 * showAd to the main dispatcher, and a failed show or the onAdReady callback can request the next
 * load, while sessionTimer holds the timestamps these paths share.
 */
package com.ixtenix.felis.inventory

import android.app.Activity
import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import analytics.Analytics
import analytics.EventType
import app.model.ApplicationSettings
import app.util2.DelayUtil
import ads.callback.AdController
import ads.callback.AdEventListener
import ads.callback.AdUnitListener
import app.inventory.InventoryEvent
import app.inventory.InventoryListener
import app.inventory.ShowCounter
import ads.inventory.services.Marker as BaseInventoryComponent
import ads.inventory.services.InventoryComponent
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import com.ixtenix.inventory.api.core.AdUnits
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A base class for handling the loading and displaying of full-screen advertisements.
 *
 * This class manages the lifecycle of an ad, including loading, handling network changes,
 * and showing the ad to the user.
 */
abstract class FullScreenInventoryBase : InventoryListener, DefaultLifecycleObserver,
    Session.Listener, ConnectivityObserver.OnNetworkAvailableListener {

    private data class LoadCallback(
        val onLoad: () -> Unit,
        val onFail: () -> Unit
    )

    private data class ShowCallback(
        val onShow: (String) -> Unit,
        val onClose: (String, Boolean) -> Unit,
        val onFail: (String) -> Unit
    )

    /**
     * Assigned in onEvent. Reading this or any other lateinit field before onEvent throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: Activity
    lateinit var config: Config
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    lateinit var defaultScope: CoroutineScope
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    lateinit var mainScope: CoroutineScope
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    lateinit var mainDispatcher: CoroutineDispatcher
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    lateinit var lifecycle: Lifecycle
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    lateinit var session: Session
    lateinit var connectivityObserver: ConnectivityObserver
    /**
     * Null until onEvent assigns it. While it is null, the delayed load step ends without calling
     * loadAd and leaves loading false.
     */
    @JvmField
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    var adInventory: AdController? = null
    private lateinit var adsConfigLiveData: LiveData<Ads?>
    /**
     * Kept so that onDestroy can detach the forever observer, which LiveData never removes by
     * itself.
     */
    private var adsConfigObserver: Observer<Ads?>? = null
    /**
     * Holds the latest value from the config LiveData. startLoading does nothing while this is
     * null.
     */
    @JvmField
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    var adsConfig: Ads? = null
    /**
     * Set by load only when there is no network. onNetworkAvailable acts only on this flag and
     * clears it, so one network event starts at most one load.
     */
    private var waitingForNetwork = false
    /**
     * The delay coroutine on defaultScope. Its main-thread step is launched in mainScope, not as
     * its child, so the job completes once that step is posted and cancelling it only stops a load
     * still in its delay.
     */
    private var loadJob: Job? = null
    /**
     * True from just before loadAd until a listener result arrives. startLoading skips while it is
     * set.
     */
    private val loading = AtomicBoolean()
    /**
     * Reset to zero by onEvent and onChanged. onResume treats a pausedAt of zero as never paused.
     */
    @JvmField
    protected val sessionTimer = ShowCounter()
    /**
     * Holds only the most recent load callbacks. Pending listeners invoke whatever pair is stored
     * at the moment they fire.
     */
    private val loadCallback = AtomicReference<LoadCallback?>(null)
    /**
     * Replaced on every accepted show, so a listener from an earlier show reports to the newest
     * callbacks.
     */
    private val showCallback = AtomicReference<ShowCallback?>(null)
    /**
     * OnLoadFailed, OnShowFinish, OnNewSession and OnResume are not in this set. Those triggers
     * start a load only if a subclass lists them in extraAutoLoadEvents.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    val autoLoadEventSet = setOf(
        InventoryEvent.OnLoadStart,
        InventoryEvent.OnNetworkAvailable,
        InventoryEvent.OnConfigurationAvailable
    )

    protected open val extraAutoLoadEvents: Set<InventoryEvent> = emptySet()

    override fun load(arg: Context) {
    }

    override fun load(onLoad: () -> Unit, onFail: () -> Unit) {
        // Clears the flag and cancels the job so the new request can start. Nothing here stops a
        // loadAd already running, and its listener later reports to the new callbacks.
        if (loading.getAndSet(false)) {
            loadJob?.cancel()
        }

        loadCallback.set(LoadCallback(onLoad, onFail))

        // Check connectivity with the observer
        waitingForNetwork = !connectivityObserver.isNetworkAvailable
        // Uses OnLoadStart. Without network startLoading returns at once, and the load waits for
        // onNetworkAvailable.
        startLoading()
    }

    override fun show(
        onShow: (String) -> Unit,
        onClose: (String, Boolean) -> Unit,
        onFail: (String) -> Unit
    ): Boolean {
        // A positive timeSinceShow refuses the show with false and leaves the stored callbacks
        // untouched.
        if (timeSinceShow > 0) {
            return false
        }

        showCallback.set(ShowCallback(onShow, onClose, onFail))

        // true is returned before the ad appears. If adInventory is null, nothing is shown and no
        // callback fires.
        mainScope.launch(mainDispatcher) {
            adInventory?.let {
                it.showAd(
                    activity, object : AdEventListener {
                        override fun onAdRewarded(
                            adUnits: AdUnits?,
                            adProviderId: String,
                            parameters: Map<String, String>
                        ) {
                            Analytics.track(
                                "O7",
                                ANALYTICS_LAST_SHOWN_FULL_SCREEN_PROVIDER_KEY,
                                adProviderId
                            )

                            // The copy leaves the provider's map unchanged, and adProviderId
                            // overwrites any key of that name. With adUnits null, the event name
                            // is "full-screen ad shown".
                            val analyticsParams = parameters.toMutableMap()
                            analyticsParams["adProviderId"] = adProviderId
                            val adTypeName = adUnits?.type?.label ?: "full-screen"
                            Analytics.logEvent(
                                "$adTypeName ad shown",
                                analyticsParams,
                                EventType.Manual
                            )
                            // Runs on every onAdRewarded call, before onShow.
                            session.reportSession()
                            showCallback.get()?.onShow?.invoke(adProviderId)
                        }

                        override fun onAdClosed(adUnits: AdUnits?, adProviderId: String) {
                            // NO-OP
                        }

                        // Requests a reload without checking isSessionReady, unlike the onAdReady
                        // path.
                        override fun onAdFailed(adUnits: AdUnits?, adProviderId: String, reason: String?) {
                            showCallback.get()?.onFail?.invoke(adProviderId)
                            startLoading(InventoryEvent.OnShowFinish)
                        }

                        // Records the dismissal time, lets the subclass react, passes closeFlag to
                        // onClose, and reloads only if the session is ready.
                        override fun onAdReady(adUnits: AdUnits?, adProviderId: String, closeFlag: Boolean) {
                            sessionTimer.dismissedAt = currentTimeMillis()
                            onTimeUpdated(sessionTimer.dismissedAt)
                            showCallback.get()?.onClose?.invoke(adProviderId, closeFlag)

                            if (isSessionReady) {
                                startLoading(InventoryEvent.OnShowFinish)
                            }
                        }

                        override fun onAdLoaded(adUnits: AdUnits?, adProviderId: String) {
                            // NO-OP
                        }

                        override fun onAdClicked(adUnits: AdUnits?) {
                            // NO-OP
                        }
                    })
            }
        }

        return true
    }

    protected abstract fun Session.reportSession()

    /**
     * Called on the main dispatcher after the load delay, with loading already true. If neither
     * listener method is ever called, loading stays true and only a new load call clears it.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    protected abstract fun AdController.loadAd(
        activity: Activity?, adUnitListener: AdUnitListener
    ): Unit?

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    protected abstract fun AdController.showAd(
        activity: Activity?, adEventListener: AdEventListener
    ): Unit?

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    protected abstract val timeSinceShow: Long

    /**
     * Runs on defaultScope before every load, and its result goes to DelayUtil.delay before loadAd
     * is posted.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    protected abstract suspend fun getLoadDelay(): Long

    /**
     * Called with the new dismissedAt right after onAdReady stores it. The default does nothing.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    protected open fun onTimeUpdated(currentTime: Long) {
    }

    /**
     * Wall-clock epoch milliseconds, used for every sessionTimer stamp.
     */
    protected fun currentTimeMillis(): Long {
        return Calendar.getInstance().timeInMillis
    }

    /**
     * Gates reloads after onAdReady, a new session and a resume. The first load, network events
     * and config events do not check it.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    protected abstract val isSessionReady: Boolean

    /**
     * Registered only between onResume and onPause, and acts only after load found no network.
     */
    override fun onNetworkAvailable() {
        if (waitingForNetwork) {
            waitingForNetwork = false
            startLoading(InventoryEvent.OnNetworkAvailable)
        }
    }

    /**
     * Session callback, attached only while the owner is stopped. A new session drops any pending
     * delay and zeroes every stamp before an optional reload.
     */
    override fun onChanged() {
        loadJob?.cancel()

        sessionTimer.apply {
            loadedAt = 0L
            dismissedAt = 0L
            failedAt = 0L
            pausedAt = 0L
        }

        if (isSessionReady) {
            startLoading(InventoryEvent.OnNewSession)
        }
    }

    internal fun startLoading(event: InventoryEvent = InventoryEvent.OnLoadStart) {
        // Needs both the caller's callbacks and a config. Without network it returns, and only
        // onNetworkAvailable after a networkless load retries.
        if (loadCallback.get() != null && adsConfig != null) {
            // Check connectivity with the observer
            if (!connectivityObserver.isNetworkAvailable) {
                return
            }

            if ((autoLoadEventSet.contains(event) || extraAutoLoadEvents.contains(event))
                && !loading.get()
            ) {
                // The lock and the job check allow one pending job: a null or completed job
                // passes, an active one does not. For example, if a config arrives and load is
                // called right after, the second call sees the active job and is dropped.
                synchronized(this) {
                    if (loadJob?.isCompleted != false) {
                        loadJob = defaultScope.launch {
                            val delayLength = getLoadDelay()
                            DelayUtil.delay(delayLength)

                            mainScope.launch(mainDispatcher) {
                                adInventory?.let {
                                    // The flag is set before loadAd is called, so a callback that
                                    // runs inside loadAd clears it again.
                                    loading.set(true)
                                    it.loadAd(activity, object : AdUnitListener {
                                        // Handled as the failure path: records failedAt, calls
                                        // onFail and requests a retry with OnLoadFailed, which
                                        // runs only if a subclass allows that event.
                                        override fun onAdUnitShown(adUnits: AdUnits) {
                                            loading.set(false)
                                            sessionTimer.failedAt = currentTimeMillis()
                                            loadCallback.get()?.onFail?.invoke()
                                            startLoading(InventoryEvent.OnLoadFailed)
                                        }

                                        // Handled as success: records loadedAt and calls onLoad,
                                        // and no further load is requested.
                                        override fun onAdUnitHidden(adUnits: AdUnits) {
                                            loading.set(false)
                                            sessionTimer.loadedAt = currentTimeMillis()
                                            loadCallback.get()?.onLoad?.invoke()
                                        }
                                    })
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    protected fun Long.clampRemaining(
        minimumTimeSince: Long,
        startLoadTime: Long
    ): Long {
        // The result always lies between 0 and minimumTimeSince. With a receiver of 10000,
        // minimumTimeSince 30000 and startLoadTime 25000 it is 15000. A startLoadTime of 50000
        // gives -10000, clamped to 0. A startLoadTime of 0 gives 40000, capped at 30000.
        return ((this - startLoadTime + minimumTimeSince).coerceAtLeast(0))
            .coerceAtMost(minimumTimeSince)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onCreate(owner)
    }

    /**
     * Stamps pausedAt for onResume, drops a pending delay job and stops network callbacks while
     * paused. It uses the same lock as startLoading's job check.
     */
    override fun onPause(owner: LifecycleOwner) {
        synchronized(this) {
            sessionTimer.pausedAt = currentTimeMillis()
            loadJob?.cancel()
            connectivityObserver.removeListener(this)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The config and the session are application-wide; they let go of this inventory here.
        adsConfigObserver?.let { adsConfigLiveData.removeObserver(it) }
        session.removeListener(this)
        super<DefaultLifecycleObserver>.onDestroy(owner)
    }

    /**
     * When a pause was recorded, each stamp is shifted by the ShowCounter's computeAdjust for now.
     * pausedAt is not cleared, so every later resume adjusts again.
     */
    override fun onResume(owner: LifecycleOwner) {
        var now: Long = currentTimeMillis()
        if (sessionTimer.pausedAt > 0) {

            var loadedAt = sessionTimer.loadedAt
            loadedAt += with(sessionTimer) { loadedAt.computeAdjust(now) }
            sessionTimer.loadedAt = loadedAt

            var dismissedAt = sessionTimer.dismissedAt
            dismissedAt += with(sessionTimer) { dismissedAt.computeAdjust(now) }
            sessionTimer.dismissedAt = dismissedAt

            var failedAt = sessionTimer.failedAt
            failedAt += with(sessionTimer) { failedAt.computeAdjust(now) }
            sessionTimer.failedAt = failedAt
        }

        if (isSessionReady) {
            startLoading(InventoryEvent.OnResume)
        }

        connectivityObserver.addListener(this)
    }

    /**
     * The session listener is detached in onStart and attached in onStop, so onChanged arrives
     * only while the owner is stopped.
     */
    override fun onStart(owner: LifecycleOwner) {
        session.removeListener(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        session.addListener(this)
    }

    /**
     * Throws ClassCastException if the component is not an InventoryComponent or its component is
     * not ApplicationSettings. Dependencies are assigned before lifecycle.addObserver, which
     * replays lifecycle events up to the current state and can call onResume immediately.
     */
    override fun onEvent(component: BaseInventoryComponent) {
        component as InventoryComponent
        activity = component.activity
        config = component.component.config
        val applicationSettings = component.component as ApplicationSettings
        // Resolves the environment info dependency; the value itself is not kept
        applicationSettings.environmentInfoProvider.get()
        defaultScope = component.component.defaultScope
        mainScope = component.component.mainScope
        mainDispatcher = component.component.mainDispatcher
        lifecycle = component.lifecycle
        session = component.component.session
        connectivityObserver = component.component.connectivityObserver
        adInventory = component.adLoaderProvider.get()
        lifecycle.addObserver(this)

        // observeForever delivers a value the LiveData already holds right away, so startLoading
        // can run here, before the timer reset below.
        adsConfigLiveData = config.runAsLiveData { getAds() }
        adsConfigLiveData.observeForever(Observer<Ads?> {
            adsConfig = it

            startLoading(InventoryEvent.OnConfigurationAvailable)
        }.also { adsConfigObserver = it })

        sessionTimer.apply {
            loadedAt = 0L
            dismissedAt = 0L
            failedAt = 0L
            pausedAt = 0L
        }
    }


    companion object {
        /**
         * Analytics property name, set to the provider on each onAdRewarded.
         */
        private const val ANALYTICS_LAST_SHOWN_FULL_SCREEN_PROVIDER_KEY = "lastShownAdProvider"
    }
}
