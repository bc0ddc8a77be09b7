/*
 * Runs hybrid mediation for one ad unit by passing repeatedly over a chain of load sessions until
 * a stop condition matches, then maps that condition to a finish reason. load checks the sessions
 * and sends the start events, processSelector owns the outer loop and the finish notifications,
 * and iterateProcessors runs one pass. Within a pass, each session receives the selection
 * callbacks produced by the session before it. The score and processedCount fields carry pass
 * state and are reset at the start of each pass.
 */
package ads.selection.navidad

import android.app.Activity
import app.util2.DelayUtil.runWithTimeout
import mobile.ads.inventory.core.AppServices
import adapter.rtb.RtbBidderProvider
import app.rtb.interstitial.support.NotificationEventType
import app.rtb.interstitial.support.NotificationSender
import app.ads.navidad.core.MediationType
import app.ads.adapter.AdAdapter
import navidad.event.EventJsonBuilder
import navidad.event.ad.AdSelectorFinishedEvent
import navidad.event.ad.AdSelectorStartFailedEvent
import navidad.event.ad.AdSelectorStartedEvent
import app.ads.result.AdResultRepository
import app.ads.result.AdUnitResult
import ad.fill.FinishReason
import ad.fill.Loader
import app.ads.loading.config.LoadCallbacks
import app.ads.loading.config.LoadConfig
import app.ads.hb.render.LoadSession
import app.ads.loading.stop.ForceStop
import app.ads.loading.stop.StopCondition
import ad.format.NavidadLogger
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * selectorPool, not the resultPool given to load, is the repository read for MISS notifications
 * and expired on finish.
 */
abstract class HybridAdSelector<T : AdUnitResult<V>, V : AdAdapter> (
        val selectorPool: AdResultRepository<T>,
        logger: Loader,
        timeoutSeconds: Int,
        val rtbHelper: RtbHelper,
        val eventReporter : NotificationSender,
        ) : BaseAdLoader<T>(logger, timeoutSeconds) {

    override fun getConfig(): MediationType =
        MediationType.HYBRID_MEDIATION_01

    override fun load(
        activity: Activity,
        mediationConfig: NavidAdConfig.AdUnit,
        availableProcessors: List<AdAdapter>,
        stopConditions: List<StopCondition>,
        processors: List<LoadSession>?,
        resultPool: AdResultRepository<*>,
        sAppServices: AppServices,
        params: LoadCallbacks
    ): FinishReason {
        NavidadLogger.logger.debug( "startSelection() - Entry")
        environment = sAppServices
        // A null or empty session list returns NO_ADAPTERS at once, with only a start-failure
        // event and no finished event or notifications.
        if (processors.isNullOrEmpty()) {
            val finishReason = FinishReason.NO_ADAPTERS
            sAppServices.eventDispatcher.dispatch(
                AdSelectorStartFailedEvent(
                    params.adUnits,
                    params.timestamp,
                    getName(),
                    finishReason.label, EventJsonBuilder.getInstance()
                )
            )
            NavidadLogger.logger.debug( "startSelection(AdSelectorResults - {}) - Exit", finishReason.name)
            return finishReason
        }
        sAppServices.eventDispatcher.dispatch(
            AdSelectorStartedEvent(
                params.adUnits,
                params.timestamp,
                getName(),
                EventJsonBuilder.getInstance()
            )
        )
        // The cast is unchecked, so a repository holding other result types is not rejected here
        // and fails only where its elements are used as T.
        val finishReason = processSelector(
            activity,
            @Suppress("UNCHECKED_CAST") (resultPool as AdResultRepository<T>),
            params,
            processors,
            stopConditions,
            availableProcessors,
            sAppServices
        )
        NavidadLogger.logger.debug( "startSelection(AdSelectorResults - {}) - Exit", finishReason.name)
        return finishReason
    }

    private fun processSelector(
        activity: Activity,
        pool: AdResultRepository<T>,
        params: LoadCallbacks,
        selectors: List<LoadSession>,
        stopConditions: List<StopCondition>,
        adAdapters: List<AdAdapter>,
        appServices: AppServices
    ): FinishReason {
        NavidadLogger.logger.debug( "processSelector() - Entry")
        cache = pool
        var reqNumber = 0
        // The loop exits only through a matching stop condition; a pass returning null starts
        // another pass with reqNumber one higher. Example: if passes 0 and 1 return null and pass
        // 2 returns a list, three passes run.
        do {
            NavidadLogger.logger.debug( "Current selector iteration - {}", reqNumber)
            val initialContext = LoadConfig(0, reqNumber, false, 0, params, getConfig().mediationId, cache, false)
            val selectionContext = iterateProcessors(activity, initialContext, params, selectors, stopConditions, adAdapters)
            if (selectionContext != null) {
                // Only the first matching condition decides the result; priority is tested before
                // ForceStop, so a priority ForceStop yields FINISHED_FILL.
                val conditionId = selectionContext[0]
                val finishReason = when {
                    conditionId.isPriority -> FinishReason.FINISHED_FILL
                    conditionId is ForceStop -> FinishReason.FINISHED_INTERRUPTED
                    else -> FinishReason.FINISHED_NO_FILL
                }
                // Sent on every finish, fill included, with the winning bids of selectorPool
                // results whose adapter is an RTB bidder; missing bids are dropped and a null
                // result list is passed on as null.
                eventReporter.sendNotifications(
                        NotificationEventType.MISS,
                        selectorPool.retrieveResults(null)?.mapNotNull { (it.adUnit as? RtbBidderProvider)?.winningBid },
                        getName(),
                        score,
                        null
                )
                if (params.timestamp != 0L) {
                    selectorPool.expireResults(params.timestamp, null)
                }
                NavidadLogger.logger.debug(
                    "processSelector(AdSelectorResults - {}) - Exit",
                    finishReason.name
                )
                appServices.eventDispatcher.dispatch(
                    AdSelectorFinishedEvent(
                        params.adUnits,
                        params.timestamp,
                        finishReason.label,
                        getName(),
                        EventJsonBuilder.getInstance()
                    )
                )
                return finishReason
            }
            reqNumber++
        } while (true)
    }

    /**
     * Count of sessions in the current pass that did not report stopped; each session receives the
     * current value as its index.
     */
    var processedCount = 0
    /**
     * Score of the latest session that is not an RTB loader. It is set to 0.0 at pass start, so it
     * stays 0.0 when only RTB loaders run, and it is sent with LOAD and MISS notifications.
     */
    var score: Double? = null

    private fun iterateProcessors(
        activity: Activity,
        initialContext: LoadConfig,
        currentContext: LoadCallbacks,
        processors: List<LoadSession>,
        stopConditions: List<StopCondition>,
        adAdapters: List<AdAdapter>
    ): List<StopCondition>? {
        NavidadLogger.logger.debug( "iterateProcessors() - Entry")
        var context = initialContext
        score = 0.0
        processedCount = 0
        var stopResults: List<StopCondition>? = null

        val controllerContext = initialContext.controllerContext

        // Sessions are pre-started only when the config carries a controller context.
        if (controllerContext != null) {
            NavidadLogger.logger.debug( "Pre load all processors")
            val scope = scopeProvider.getScope()
            // Starts every processor on the scope, bounded by a 5 s timeout; failures are ignored
            runBlocking {
                runCatching {
                    runWithTimeout(5000L) {
                        processors.forEachIndexed { index, processor ->
                            scope.launch {
                                processor.start(initialContext, controllerContext, activity, index, scope)
                            }
                        }
                    }
                }
            }
            NavidadLogger.logger.debug( "Pre load all processors done")
        }
        for (processor in processors) {
            // Checked before each session, so no session runs once a condition matches; the break
            // keeps that list as the result.
            stopResults = filterStops(context, stopConditions)
            if (stopResults != null) {
                break
            }

            var retrieveBidDataFromMetadata: Map<String, Any>? = null
            // RTB loaders get bid data built from the available adapters' extras and leave score
            // unchanged; every other session sets score and runs with null bid data.
            if (processor.type == LoadSession.LoaderType.hbLoader && processor.loaderAdapter is RtbBidderProvider) {
                retrieveBidDataFromMetadata = rtbHelper.retrieveBidDataFromMetadata(activity, processor.loaderAdapter as RtbBidderProvider, adAdapters)
            } else
                score = processor.loaderAdapter.getScore()

            val state = processor.execute(
                context, currentContext,
                activity, processedCount, retrieveBidDataFromMetadata
            )
            // A stopped session does not advance the count, so the next one reuses its index: if
            // the second of three sessions stops, the third also runs with index 1.
            if (state != LoadSession.LoadState.stopped) {
                processedCount++
            }
            // LOAD goes out only when a renderer session loads, carrying its adapter's winning
            // load bids and name.
            if(processor.type == LoadSession.LoaderType.hbRenderer && state == LoadSession.LoadState.loaded) {
                eventReporter.sendNotifications(
                    NotificationEventType.LOAD,
                    processor.loaderAdapter.output.winLoadBids,
                    getName(),
                    score,
                    processor.loaderAdapter.getName()
                )
            }

            // This output becomes the context for the next session and for the final stop check.
            context = processor.loaderAdapter.output.selectionCallbacks
        }
        NavidadLogger.logger.debug( "iterateProcessors() - Exit")
        // Catches a condition met after the last session ran; null here makes processSelector
        // start another pass.
        return stopResults ?: filterStops(context, stopConditions)
    }

}
