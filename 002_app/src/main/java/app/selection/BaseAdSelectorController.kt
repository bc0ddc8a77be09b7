/*
 * Runs ad selection for one ad unit. startSelection claims the running flag and builds a prefixed
 * selection id. It then either reports ads already in storage or loads the unit's config and
 * submits one executor task per registered selector. The executor reports back through onComplete,
 * onFailure and onTimeout, which clear the running flag and notify the SelectorControllerContext
 * stored under the "controllerContext" metadata key. If a task completes while ForceStopCondition
 * is set, the controller registers for lifecycle events, and update restarts selection on the next
 * resume using the weakly held activity and the stored callback.
 */
package app.selection

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import app.ads.api.AdLoadCallback
import app.ads.inventory.AppServices
import app.navidad.logging.LoggerProvider
import app.running.state.ComponentRunningController
import app.selection.condition.ForceStopCondition
import app.selection.context.SelectorControllerContext
import app.version.CoroutineUtils
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navidad.event.EventUtils
import navidad.event.selection.NoConfigurationEvent
import navidad.event.selection.SelectionFailedEvent
import navidad.event.selection.SelectionStartedEvent
import navidad.executor.SelectorResultStatus
import navidad.executor.TaskExecutorCallback
import navidad.executor.TaskExecutorContext
import navidad.executor.TaskExecutorService
import navidad.lifecycle.ClientLifecycleEvent
import navidad.mediation.adapter.AdAdapterRegistry
import navidad.mediation.AdSelectorSettings
import navidad.storage.AdStorage
import navidad.storage.AdStorageItem
import java.beans.PropertyChangeSupport
import java.lang.ref.WeakReference
import java.util.Observable
import java.util.Observer
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.pow

/**
 * Running selector for certain [AdUnits].
 * */
abstract class BaseAdSelectorController<T : AdStorageItem<*>>(

    private val adAdapterRegistry: AdAdapterRegistry,
    private val adSelectorRegistry: AdSelectorRegistry,
    private val adStorageController: AdStorage<T>,
    private val taskExecutorService: TaskExecutorService,
    private val appServices: AppServices,
    private val o7AdsNavidadObserverManager: StateObserver,
    private val componentRunningController: ComponentRunningController,
    private val propertyChangeSupport: PropertyChangeSupport,
    ) : ActivityAdSelector, TaskExecutorCallback, Observer{

    /**
     * Last callback given to startSelection; reused when selection restarts on resume and told of
     * every failure in triggerLoadFail.
     */
    private var loadCallback: AdLoadCallback? = null
    /**
     * Held weakly so the controller does not keep the activity from being garbage collected; once
     * it is cleared, a resume-triggered restart does nothing.
     */
    private var activityRef: WeakReference<Activity>? = null

    init {
        CoroutineUtils.addObserver(adStorageController, this)
    }

    /**
     * Its systemName selects the config entry, and its ordinal sets the selection id prefix.
     */
    protected abstract fun getAdUnit(): AdUnits


    /**
     * Handled like a timeout, except for the status code put in the failure event.
     */
    override fun onFailure(throwable: Throwable?, context: TaskExecutorContext?) {
        LoggerProvider.getLogger().error("onFailure() - Invoked {}", throwable)
        triggerLoadFail(context, SelectorResultStatus.FINISHED_FAIL)
    }

    override fun onTimeout(context: TaskExecutorContext) {
        LoggerProvider.getLogger().debug("onTimeout() - Invoked")
        triggerLoadFail( context, SelectorResultStatus.FINISHED_TIMEOUT)
    }

    /**
     * The context must carry a SelectorControllerContext under "controllerContext", because the
     * non-null cast below throws otherwise.
     */
    override fun onComplete(result: Any?, context: TaskExecutorContext?) {
        val result = result as SelectorResultStatus?
        LoggerProvider.getLogger().debug("onComplete(AdSelectorResponses - $result) - Invoked, AdUnit - ${getAdUnit().name}")

        var stopSelector = ForceStopCondition.isStopped
        LoggerProvider.getLogger().debug("onComplete() - ForceStopCondition.isStopped() - $stopSelector")
        // After a force stop, registration happens on the executor so that update restarts
        // selection on the next resume.
        if (stopSelector) {
            taskExecutorService.execute {
                o7AdsNavidadObserverManager.addLifecycleObserver(this)
            }
        }

        // Released before notifying, so a new startSelection call is no longer turned away.
        componentRunningController.setRunning(false)
        val controllerContext =
            context?.params?.get("controllerContext") as SelectorControllerContext
        // A null result or any status other than success or interruption counts as failure; an
        // interruption only logs and leaves the context unnotified.
        when (result) {
            SelectorResultStatus.FINISHED_SUCCESS -> controllerContext.notifySuccess(
                taskExecutorService
            )
            SelectorResultStatus.INTERRUPTED -> LoggerProvider.getLogger().warn("onComplete() - Finished by outside interruption (app background etc).")
            else -> controllerContext.notifyFailure(taskExecutorService)
        }
        controllerContext.isActive.set(false)
    }

    /**
     * Returns the unit entry whose name equals the ad unit's systemName, ignoring case, or null.
     */
    suspend fun getConfig(controllerContext: SelectorControllerContext): NavidAdConfig.UnitConfig? {
        val inventoryConfig =
            appServices.persistenceService.getConfig() as InventoryConfig?

        var adUnitConfig = inventoryConfig?.run {
            toNavidAdConfig().adUnits?.firstOrNull {
                it.name.equals(getAdUnit().systemName, true)

            }
        }

        // Covers both a missing inventory config and no matching unit; failing with a null
        // executor context touches only the running flag and the load callback.
        if (adUnitConfig == null) {
            LoggerProvider.getLogger().debug("AdUnitConfig null")
            appServices.eventBus.post(
                NoConfigurationEvent(
                    getAdUnit(),
                    controllerContext.selectionId,
                    SelectionErrorCode.NO_CONFIGURATION.code
                )
            )
            LoggerProvider.getLogger().error("onFailure() - Invoked {}", null)
            triggerLoadFail(null, SelectorResultStatus.FINISHED_FAIL)
        } else {
            LoggerProvider.getLogger().debug("Got correct config ${adUnitConfig.name}")
        }

        return adUnitConfig

    }
    override fun setActivity(activity: Activity?) {
        activityRef = WeakReference(activity)
    }

    /**
     * Only CLIENT_LIFECYCLE_RESUME acts; unregistering right after restarting means one force stop
     * yields one restart.
     */
    override fun update(o: Observable, arg: Any) {
        if (arg is ClientLifecycleEvent) {
            if (arg == ClientLifecycleEvent.CLIENT_LIFECYCLE_RESUME) {
                startSelectionInternally()
                o7AdsNavidadObserverManager.deleteLifecycleObserver(this)
            }
        }
    }

    /**
     * Uses the executor's coroutine scope, since update is not a suspend function.
     */
    private fun startSelectionInternally() {
        LoggerProvider.getLogger().debug("startSelectionInternally() - Invoked")
        activityRef?.get()?.let { activity ->
            taskExecutorService.scope.launch {
                startSelection(activity, loadCallback)
            }
        }
    }
   
    /**
     * Returns at once if another selection holds the running flag; otherwise the flag stays set
     * until a completion, failure or the stored-ads path clears it.
     */
    override suspend fun startSelection(activity: Activity?, adsLoadCallback: AdLoadCallback?) {

        if (componentRunningController.getAndSetRunning(true)) {
            LoggerProvider.getLogger().debug("startSelection(AdSelectorResults - ${SelectorResultStatus.NOT_FINISHED_LOADING.name}) - Exit")

        } else {
            loadCallback = adsLoadCallback

            setActivity(activity)
            val adUnit = getAdUnit()
            // The flag claimed above is released before throwing, so later calls are not blocked.
            if (activity == null) {
                componentRunningController.setRunning(false)
                throw NullPointerException("Activity must not be null.")
            }
            // Ids persist in private preferences, so numbering continues across launches.
            val prefs = activity.getSharedPreferences("O7SelectionIdBase", Context.MODE_PRIVATE)

            // Ad unit specific prefix so ids of different ad units do not overlap
            val prefix = 10.0.pow(8.0).toInt() * (getAdUnit().ordinal + 1).toInt()
            var selectionId: Long = 0
            // The stored value carries no prefix; zero means nothing is stored yet, so a random
            // start below 10,000,000 is drawn.
            var lastSelectionId = prefs.getLong("selectionId", 0)

            if (lastSelectionId == 0L) {
                selectionId =
                    (Random().nextInt(10.0.pow(7.0).toInt()).toLong())
            } else {
                selectionId = (lastSelectionId + 1)
            }

            val editor = prefs.edit()
            editor.putLong("selectionId", selectionId)
            editor.apply()


            // Example: ordinal 2 gives prefix 300,000,000, so a stored 41 is saved as 42 and used
            // as 300,000,042.
            selectionId += prefix
            val selectorControllerContext = SelectorControllerContext(
                adUnit,
                selectionId,
                adsLoadCallback,
                AtomicBoolean(false),
                null
            )
            // Ads already stored are reported on the main thread, and no selection runs; the flag
            // is released here because no task will complete.
            if (adStorageController.size() > 0 && adsLoadCallback != null) {
                LoggerProvider.getLogger().debug("startSelection() - storage size: ${adStorageController.size()}, o7AdsLoadCallback $adsLoadCallback")
                withContext(Dispatchers.Main) { adsLoadCallback.onLoaded(getAdUnit()) }
                componentRunningController.setRunning(false)
            } else {

                val adUnitConfig = getConfig(selectorControllerContext)

                adUnitConfig?.let { config ->
                    appServices.eventBus.post(SelectionStartedEvent(getAdUnit(), selectorControllerContext.selectionId))

                    // Each selector gets its own adapters, filters and task, but all share one
                    // context and selection id.
                    for (selector in
                    adSelectorRegistry.getSelectors(config, getAdUnit(), taskExecutorService)) {
                        LoggerProvider.getLogger().debug("Starting selection - ${selector.getSettings().name} (${selector.getSettings().key})")
                        val adapters = adAdapterRegistry.createAdapters(
                            config,
                            selector.getSettings(),
                            taskExecutorService,
                            propertyChangeSupport,
                            activity
                        )
                        val selectorConfig =
                            config.selectors.get(selector.getSettings().key)
                        val filters = adSelectorRegistry.getFilters(selectorConfig)
                        // The cast requires the settings to be an AdSelectorSettings.
                        val throttlableAdapters = if ((selector.getSettings() as AdSelectorSettings).filterEnabled) {
                            adSelectorRegistry.getThrottlableAdapters(
                                selectorConfig,
                                getAdUnit(),
                                adapters,
                                taskExecutorService
                            )
                        } else {
                            null
                        }

                        // onComplete requires controllerContext, while selectionId and selectorId
                        // only feed the failure event.
                        val metaData: MutableMap<String, Any> = mutableMapOf(
                            "selectionId" to selectorControllerContext.selectionId, "selectorId" to selector.getId(),
                            "controllerContext" to selectorControllerContext
                        )
                        // Passing this controller and the selector's timeout routes the outcome to
                        // onComplete, onFailure or onTimeout.
                        taskExecutorService.submit(
                            Callable {
                                selector.runSelection(
                                    activity,
                                    config,
                                    adapters,
                                    filters,
                                    throttlableAdapters,
                                    adStorageController,
                                    appServices,
                                    selectorControllerContext
                                )
                            }, this, selector.getTimeout(), TaskExecutorContext(metaData)
                        )

                    }
                } ?: LoggerProvider.getLogger().debug("startSelection() - Exit, adUnitConfig is null")
            }
        }
    }

    private fun triggerLoadFail(context: TaskExecutorContext?, status : SelectorResultStatus) {
        LoggerProvider.getLogger().debug("triggerLoadFail() - Invoked")
        componentRunningController.setRunning(false)
        var controllerContext: SelectorControllerContext? = null
        context?.let {
            controllerContext = it.params.get("controllerContext") as SelectorControllerContext
            val selectionId = it.params.get("selectionId")
            val selectorId = it.params.get("selectorId")
            // The event is skipped when either id has an unexpected type, but the rest of the
            // failure handling still runs.
            if (selectionId is Long && selectorId is String) {
                appServices.eventBus.post(
                    SelectionFailedEvent(
                        getAdUnit(),
                        selectionId,
                        status.code,
                        selectorId,
                        EventUtils.getEventTimestamp()
                    )
                )
            }
        }
        controllerContext?.notifyFailure(taskExecutorService)
        controllerContext?.isActive?.set(false)
        // Runs even without an executor context, as in the missing-config case.
        loadCallback?.onLoadFailed(getAdUnit())
    }
}
