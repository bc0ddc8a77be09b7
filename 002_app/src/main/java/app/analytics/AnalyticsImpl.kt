/*
 * Routes analytics events to two groups of trackers that arrive later through registerTrackers.
 * Typed and legacy JSON events, and flush requests, go as commands into one unbounded channel. A
 * collector started at registration drains that channel in order, so anything queued earlier waits
 * there until then. Named events skip the channel: each runs in its own coroutine that waits for
 * registration, then goes to every external tracker, with rewarded video views also counted toward
 * fixed milestones. The lookups return null while the tracker lists are unset.
 */
package app.analytics

import analytics.event.AnalyticsEvent
import analytics.event.types.NamedEvent
import analytics.event.types.RewardedVideoCountEvent
import analytics.event.types.RewardedVideoViewEvent
import analytics.tracker.AnalyticsTracker
import analytics.tracker.counter.VideoCounter
import felis.logging.LoggerHolder
import com.ixtenix.felis.core.analytics.LegacyAnalyticsEventJson
import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerId
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsTracker
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.MarkerFactory

class AnalyticsImpl(
    private val legacyMapper: LegacyEventMapper,
    private val defaultScope: CoroutineScope,
    private val externalTrackerRepository: VideoCounter
) : AnalyticsRegistry {

    /**
     * Set only in registerTrackers; reading either list earlier throws, which is why the lookups
     * check initialization and named events wait first.
     */
    private lateinit var trackerList: List<AnalyticsTracker>
    private lateinit var externalTrackerList: List<ExternalAnalyticsTracker>

    private val logger: Logger = LoggerHolder.getLogger()

    /**
     * Unbounded capacity means trySend is not refused for lack of room; commands simply pile up
     * until the collector starts.
     */
    private val eventChannel: Channel<Command> = Channel(Channel.UNLIMITED)

    /** Completed by registerTrackers; named events logged before it wait for it. */
    private val trackersRegistered = CompletableDeferred<Unit>()

    /**
     * Sealed so the when in the collector covers every command without an else branch.
     */
    sealed class Command {
        class LogCommand(val analyticsEvent: AnalyticsEvent) : Command()
        object FlushCommand : Command()
    }

    override fun registerTrackers(
        trackerList: List<AnalyticsTracker>,
        externalTrackerList: List<ExternalAnalyticsTracker>
    ) {
        logger.info(
            MarkerFactory.getMarker("Analytics"),
            "Registered event trackers: " + trackerList.joinToString { it.javaClass.simpleName }
        )
        logger.info(
            MarkerFactory.getMarker("Analytics"),
            "Registered external event trackers: " + externalTrackerList.joinToString { it.javaClass.simpleName }
        )

        // The lists are assigned before the signal completes, because waiting coroutines read
        // externalTrackerList right after await returns.
        this.trackerList = trackerList
        this.externalTrackerList = externalTrackerList
        trackersRegistered.complete(Unit)

        // Commands are handled one at a time in channel order, so a flush reaches each tracker
        // after every event queued ahead of it.
        defaultScope.launch {
            eventChannel
                .receiveAsFlow()
                .collect {
                    when (it) {
                        is Command.LogCommand -> this@AnalyticsImpl.trackerList.forEach { tracker -> tracker.trackEvent(it.analyticsEvent) }
                        is Command.FlushCommand -> this@AnalyticsImpl.trackerList.forEach { tracker -> tracker.flush() }
                    }
                }
        }
    }

    override fun isGroupEnabled(groupId: String): Boolean? {
        // Trackers may not be registered yet
        if (!::trackerList.isInitialized) return null
        // Only the first O7AnalyticsTracker decides; without one the answer is null.
        return trackerList.firstOrNull {
            it is O7AnalyticsTracker
        }?.isEnabled(groupId)
    }

    override fun logEvent(event: AnalyticsEvent) {
        // Returns at once; the unbounded channel queues the event before this returns.
        eventChannel.trySend(Command.LogCommand(event))
    }

    override fun logEvent(externalAnalyticsEvent: NamedEvent) {
        defaultScope.launch {
            trackersRegistered.await()

            externalTrackerList.forEach { tracker -> tracker.trackEvent(externalAnalyticsEvent) }

            // Example: if the count rises from 9 to 10, 10 is in flushThresholds and each external
            // tracker also gets RewardedVideoCountEvent(10); a rise to 11 sends nothing extra.
            if (externalAnalyticsEvent is RewardedVideoViewEvent) {
                val updatedVideoCount = externalTrackerRepository.incrementVideoCount()
                val isFlushThreshold = AnalyticsRegistry.flushThresholds.contains(updatedVideoCount)

                if (isFlushThreshold) {
                    externalTrackerList.forEach { tracker ->
                        tracker.trackEvent(
                            RewardedVideoCountEvent(updatedVideoCount)
                        )
                    }
                }
            }
        }
    }

    // region LEGACY PATH

    override fun logEvent(eventJson: String) {
        defaultScope.launch {

            // The converter is obtained lazily here; a parse failure is logged and turns into null
            // instead of ending the coroutine.
            val stored = runCatching { legacyMapper.jsonParser.get().fromJson(LegacyAnalyticsEventJson::class.java, eventJson) }
                .onFailure {
                    LoggerHolder.getLogger().error("Error mapping event: $eventJson", it)
                }
                .getOrNull()

            // A missing timeStamp becomes the current time, and alwaysEnabled is the inverse of
            // notAlwaysEnabled.
            val event = stored?.run {
                AnalyticsEvent(
                    groupId = groupId,
                    eventId = eventId,
                    timeStamp = timeStamp ?: System.currentTimeMillis(),
                    elapsedTime = elapsedTime,
                    alwaysEnabled = !notAlwaysEnabled,
                    sessionTime = sessionTime,
                    data = data,
                    param1 = param1,
                    param2 = param2,
                    param3 = param3,
                    param4 = param4,
                    param5 = param5
                )
            }

            if (event != null) {
                eventChannel.send(Command.LogCommand(event))
            } else {
                logger.error("Unable to log event: $eventJson")
            }
        }
    }

    // endregion

    override fun sendEventsImmediate() {
        defaultScope.launch {
            // Sent from a coroutine, so the flush lands behind whatever is already in the channel
            // when it runs.
            eventChannel.send(Command.FlushCommand)
        }
    }

    /**
     * Null before registration or when no external tracker has that id.
     */
    override fun getExternalTrackerName(externalTrackerId: ExternalTrackerId): String? = if (!::externalTrackerList.isInitialized) null else externalTrackerList
        .firstOrNull { it.id == externalTrackerId }?.getTrackerName()
}
