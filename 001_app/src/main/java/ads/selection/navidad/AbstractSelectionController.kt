/*
 * Runs ad selection for one ad unit, one run at a time. A shared flag blocks overlapping runs.
 * Each run derives and persists a selection id, fetches the unit's config, and submits every
 * loader the planner returns to the executor, each with its own adapters, stop conditions and
 * optional handles. The executor calls back through onComplete, onError or onCancel. Each of these
 * clears the flag and reports through the context stored in the load params. When a run completes
 * under a forced stop, the controller waits for the next client resume and then restarts selection
 * with the weakly held activity and the saved listener.
 */
package ads.selection.navidad

import android.app.Activity
import android.content.Context
import androidx.core.content.edit
import app.util2.DelayUtil
import ads.callback.AdUnitListener
import mobile.ads.inventory.core.AppServices
import app.ads.adapter.AdAdapterRegistry
import navidad.event.EventJsonBuilder
import navidad.event.ad.AdSelectionStartFailedEvent
import navidad.event.ad.AdSelectionStartedEvent
import navidad.event.ad.AdSelectorFinishedEvent
import app.ads.navidad.core.MediationType
import app.ads.loading.stop.ForceStop
import app.ads.loading.config.LoadCallbacks as SelectorControllerContext
import app.ads.result.AdResultRepository
import app.ads.result.AdUnitResult
import app.events.AdEvent
import ad.fill.FinishReason
import ad.fill.LoadCallback
import ad.fill.LoadParams
import ad.fill.Loader
import app.state.flags.Flag
import ad.format.NavidadLogger
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import java.beans.PropertyChangeSupport
import java.lang.ref.WeakReference
import java.util.Observable
import java.util.Observer
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Subclasses only supply adUnit. Everything else comes from the constructor, and the controller
 * itself is the executor's load callback and a lifecycle observer.
 */
abstract class AbstractSelectionController<T : AdUnitResult<*>>(
    val adAdapterRegistry: AdAdapterRegistry,
    val adSelectorRegistry: AdPlanner,
    val adStorageController: AdResultRepository<T>,
    val taskExecutorService: Loader,
    val appServices: AppServices,
    val o7AdsNavidadObserverManager: LifecycleHost,
    val componentRunningController: Flag,
    val propertyChangeSupport: PropertyChangeSupport
) : ActivityBinder, LoadCallback<FinishReason>, Observer {

    abstract val adUnit: AdUnits
    /**
     * Set on every start attempt that passes the running flag. triggerLoadFail notifies it, and
     * startSelectionInternally reuses it on restart.
     */
    var adLoadCallback: AdUnitListener? = null
    /**
     * Weak so the controller does not keep the activity alive; a restart is skipped once the
     * activity is gone.
     */
    var activityRef: WeakReference<Activity?>? = null

    init {
        DelayUtil.addObserver(adStorageController, this)
    }

    private suspend fun startSelectionCoroutine(
        activity: Activity?,
        callback: AdUnitListener?
    ) {
        // a selection is already running
        if (componentRunningController.getAndSetFlag(true)) {
            // getAndSetFlag returned true, so another run owns the flag and this call leaves the
            // callback and activity untouched.
            NavidadLogger.logger.debug("startSelection(AdSelectorResults - ${FinishReason.NOT_FINISHED_LOADING.name}) - Exit")
            return
        }

        adLoadCallback = callback
        setActivity(activity)

        // The callback and activity are already stored at this point. The flag is released before
        // throwing so a later call can start.
        if (activity == null) {
            componentRunningController.setFlag(false)
            throw NullPointerException("Activity must not be null.")
        }

        // selection id: ad unit based prefix plus a persisted, incrementing counter
        val sharedPrefs = activity.getSharedPreferences("O7SelectionIdBase", Context.MODE_PRIVATE)
        // Example: ordinal 2 gives a base of 300,000,000. With a stored counter of 41, the postfix
        // becomes 42 and the id 300,000,042. A stored 0 draws a fresh random postfix below
        // 10,000,000 instead.
        val selectionIdBase = 10.0.pow(8.0).toInt() * (adUnit.ordinal + 1)
        var selectionIdPostfix = sharedPrefs.getLong("selectionId", 0)
        selectionIdPostfix = if (selectionIdPostfix == 0L) Random().nextInt(10.0.pow(7.0).toInt())
            .toLong() else selectionIdPostfix + 1
        sharedPrefs.edit { putLong("selectionId", selectionIdPostfix) }
        val selectionId = selectionIdBase + selectionIdPostfix

        val params = SelectorControllerContext(adUnit, selectionId, callback, AtomicBoolean(false))

        // Results already in the repository short-circuit the run: the listener is told on the
        // main thread and the flag is released without loading. Without a callback, the run loads
        // anyway.
        if (adStorageController.loader > 0 && callback != null) {
            NavidadLogger.logger.debug("startSelection() - storage size: " + adStorageController.loader + ", o7AdsLoadCallback " + callback)
            withContext(Dispatchers.Main) {
                callback.onAdUnitHidden(adUnit)
            }
            componentRunningController.setFlag(false)
            return
        }

        // load configuration
        val adUnitConfig = loadAdUnitConfig(params) ?: run {
            NavidadLogger.logger.debug("startSelection() - Exit, adUnitConfig is null")
            return
        }

        appServices.eventBus.publish(
            AdSelectionStartedEvent(adUnit, params.timestamp)
        )

        // selection per ad loaders
        adSelectorRegistry.getLoaders(
            adUnitConfig,
            adUnit,
            taskExecutorService
        ).forEach { adLoader ->
            val mediation = adLoader.config
            NavidadLogger.logger.debug("Starting selection - " + mediation.name + " (" + mediation.mediationId + ")")

            val adAdapters = adAdapterRegistry.getAdAdapters(
                adUnitConfig,
                mediation,
                taskExecutorService,
                propertyChangeSupport,
                activity
            )

            // Looked up by the mediation's id; a missing entry passes null on to the planner.
            val mediationNetwork = adUnitConfig.networks[mediation.mediationId]
            val stopConditions = adSelectorRegistry.getStopConditions(
                mediationNetwork,
            )

            // Handles are built only when the mediation has them enabled; otherwise the loader
            // receives null.
            val handles =
                when ((mediation as MediationType).handlesEnabled) {
                    true -> adSelectorRegistry.getHandles(
                        mediationNetwork,
                        adUnit,
                        adAdapters,
                        taskExecutorService
                    )

                    false -> null
                }

            // Wrapped so the executor can run it under the loader's timeout. The returned
            // FinishReason arrives in onComplete.
            val selectorResult: Callable<FinishReason> = Callable {
                adLoader.load(
                    activity,
                    adUnitConfig,
                    adAdapters,
                    stopConditions,
                    handles,
                    adStorageController,
                    appServices,
                    params
                )
            }

            // These keys are read back by triggerLoadFail and onComplete. "selectionId" carries
            // params.timestamp, which must be a Long for the finished event to be published.
            val context = mapOf(
                "selectionId" to params.timestamp,
                "selectorId" to adLoader.selectorId,
                "controllerContext" to params
            )

            taskExecutorService.submit(
                selectorResult,
                this,
                adLoader.timeoutMillis,
                LoadParams(context)
            )
        }
    }

    override suspend fun bindActivity(activity: Activity?, adLoadCallback: AdUnitListener?) {
        startSelectionCoroutine(activity, adLoadCallback)
    }

    /**
     * Execution failures end as FINISHED_FAIL.
     */
    override fun onError(exception: Throwable?, loadParams: LoadParams?) {
        NavidadLogger.logger.error("onFailure() - Invoked {}", exception)
        triggerLoadFail(loadParams, FinishReason.FINISHED_FAIL)
    }

    /**
     * Cancellation by the executor is treated as a timeout.
     */
    override fun onCancel(loadParams: LoadParams) {
        NavidadLogger.logger.debug("onTimeout() - Invoked")
        triggerLoadFail(loadParams, FinishReason.FINISHED_TIMEOUT)
    }

    /**
     * Takes the first configured unit whose id matches the ad unit's system name, ignoring case.
     */
    suspend fun loadAdUnitConfig(
        params: SelectorControllerContext
    ): NavidAdConfig.AdUnit? {
        val config = appServices.configLoader.fetchConfig()
        val adUnitConfig = config?.navidConfig?.adUnits?.firstOrNull {
            it.id.equals(adUnit.systemName, ignoreCase = true)
        }
        if (adUnitConfig != null) {
            NavidadLogger.logger.debug("Got correct config " + adUnitConfig.id)
            return adUnitConfig
        }

        NavidadLogger.logger.debug("AdUnitConfig null")
        appServices.eventBus.publish(
            AdSelectionStartFailedEvent(
                adUnit,
                params.timestamp,
                FailReason.NO_CONFIGURATION.label
            )
        )
        // Null load params mean triggerLoadFail only releases the flag and notifies the listener.
        onError(null, null)
        return null
    }

    /**
     * Restarts with the last activity and listener. It does nothing if the activity has been
     * collected.
     */
    fun startSelectionInternally() {
        NavidadLogger.logger.debug("startSelectionInternally() - Invoked")
        val activity = activityRef?.get()
        if (activity != null) {
            taskExecutorService.scope.launch {
                bindActivity(activity, adLoadCallback)
            }
        }
    }

    fun triggerLoadFail(
        loadParams: LoadParams?,
        failReason: FinishReason
    ) {
        NavidadLogger.logger.debug("triggerLoadFail() - Invoked")
        // Released first so a new selection can start even if the reporting below fails.
        componentRunningController.setFlag(false)
        var callbacks: SelectorControllerContext? = null
        if (loadParams != null) {
            callbacks = loadParams.params["controllerContext"] as SelectorControllerContext
            val selectionId = loadParams.params["selectionId"]
            val selectorId = loadParams.params["selectorId"]

            // The finished event is published only when both values have the expected types.
            if (selectionId is Long && selectorId is String) {
                appServices.eventBus.publish(
                    AdSelectorFinishedEvent(
                        adUnit,
                        selectionId,
                        failReason.label,
                        selectorId,
                        EventJsonBuilder.create()
                    )
                )
            }
        }
        if (callbacks != null) {
            callbacks.reportFailure(taskExecutorService)
            // Cleared after reporting, so the same context starts unreported again.
            callbacks.reported.set(false)
        }
        if (adLoadCallback != null) {
            // Fires on every failure path, including a missing config.
            adLoadCallback!!.onAdUnitShown(adUnit)
        }
    }

    override fun onComplete(result: FinishReason?, loadParams: LoadParams?) {
        val finishReason = result as FinishReason?
        NavidadLogger.logger.debug("onComplete(AdSelectorResponses - " + finishReason.toString() + ") - Invoked, AdUnit - " + adUnit.name)

        val isStopped = ForceStop.forced
        NavidadLogger.logger.debug("onComplete() - ForceStopCondition.isStopped() - $isStopped")

        // Under a forced stop, the controller registers for lifecycle events on a delayed post so
        // that update can restart selection on resume.
        if (isStopped) {
            taskExecutorService.postDelayed {
                o7AdsNavidadObserverManager.addLifecycleObserver(this)
            }
        }

        componentRunningController.setFlag(false)

        val controllerContext =
            loadParams?.params?.get("controllerContext") as SelectorControllerContext
        // A fill reports success. An interruption reports nothing. Every other reason, including
        // null, reports failure.
        when (finishReason) {
            FinishReason.FINISHED_FILL -> controllerContext.reportSuccess(taskExecutorService)
            FinishReason.FINISHED_INTERRUPTED -> {
                NavidadLogger.logger.warn("onComplete() - Finished by outside interruption (app background etc).")
            }

            else -> controllerContext.reportFailure(taskExecutorService)
        }

        controllerContext.reported.set(false)
    }

    override fun setActivity(activity: Activity?) {
        activityRef = WeakReference(activity)
    }

    override fun update(o: Observable, arg: Any) {
        // Reacts only to a client resume. It unregisters right after restarting, so each forced
        // stop leads to at most one restart.
        if (arg is AdEvent && arg == AdEvent.CLIENT_LIFECYCLE_RESUME) {
            startSelectionInternally()
            o7AdsNavidadObserverManager.deleteLifecycleObserver(this)
        }
    }

    companion object
}
