/*
 * Routes analytics events to the trackers given to setTrackers. Plain events from trackEvent and
 * logJsonEvent, and flush requests from reset, all go into one unlimited channel, and a single
 * collector coroutine started by setTrackers feeds them to every EventTracker in the order they
 * were queued. Anything queued before setTrackers waits in the channel until that collector
 * starts. External events skip the channel: each call launches a coroutine that waits on
 * trackersSet, sends the event to every external tracker and, for rewarded video views, may also
 * send a count event. The app.analytics.Analytics overrides forward to these same methods.
 */
package app.analytics.dispatch

import analytics.event.AnalyticsEvent
import analytics.event.types.NamedEvent
import analytics.event.types.RewardedVideoCountEvent
import analytics.event.types.RewardedVideoViewEvent
import analytics.tracker.EventTracker
import analytics.tracker.counter.VideoCounter
import com.ixtenix.felis.core.analytics.LegacyAnalyticsEventJson
import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerId
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsTracker
import felis.logging.LoggerHolder
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.slf4j.MarkerFactory

class AnalyticsRouterImpl(
    private val legacyMapper: LegacyEventMapper,
    private val defaultScope: CoroutineScope,
    private val externalTrackerRepository: VideoCounter,
) : AnalyticsRouter, app.analytics.Analytics {

    /**
     * Messages queued for the registered event trackers.
     */
    private sealed class ChannelMessage {
        /**
         * One queued event, passed to track on every registered tracker.
         */
        class EventMessage(val analyticsEvent: AnalyticsEvent) : ChannelMessage()
        /**
         * Asks every tracker to flush, which happens only after all messages queued before it have
         * been handled.
         */
        object ResetMessage : ChannelMessage()
    }

    /**
     * Set only by setTrackers and throws if read earlier, so isGroupEnabled and
     * getExternalTrackerInfo check isInitialized first.
     */
    private lateinit var trackerList: List<EventTracker>
    private lateinit var externalTrackerList: List<ExternalAnalyticsTracker>

    private val logger = LoggerHolder.logger()
    /**
     * With no capacity limit, trySend in trackEvent does not fail for lack of space, and messages
     * sent before the collector exists are kept.
     */
    private val eventChannel = Channel<ChannelMessage>(capacity = Channel.UNLIMITED)

    /** Completed by setTrackers; external events tracked before it wait for it. */
    private val trackersSet = CompletableDeferred<Unit>()

    override fun setTrackers(
        trackerList: List<EventTracker>,
        externalTrackerList: List<ExternalAnalyticsTracker>,
    ) {
        logger.info(
            MarkerFactory.getMarker("Analytics"),
            "Registered event trackers: " + trackerList.joinToString(transform = TrackerNameMapper)
        )

        logger.info(
            MarkerFactory.getMarker("Analytics"),
            "Registered external event trackers: " + externalTrackerList.joinToString(transform = ExternalTrackerNameMapper)
        )

        this.trackerList = trackerList
        this.externalTrackerList = externalTrackerList
        // Both lists are assigned before this, so the coroutines waiting in trackExternalEvent see
        // them once await returns.
        trackersSet.complete(Unit)

        // Start processing events as soon as we have trackers.
        defaultScope.launch {
            eventChannel
                .receiveAsFlow()
                .collect { message ->
                    when (message) {
                        is ChannelMessage.EventMessage -> {
                            // The field is read for each message, so the collector uses whatever
                            // list is stored at that moment.
                            for (tracker in this@AnalyticsRouterImpl.trackerList) {
                                tracker.track(message.analyticsEvent)
                            }
                        }

                        is ChannelMessage.ResetMessage -> {
                            for (tracker in this@AnalyticsRouterImpl.trackerList) {
                                tracker.flush()
                            }
                        }
                    }
                }
        }
    }

    /**
     * Answers from the first registered O7AnalyticsTracker only. Null both before setTrackers and
     * when no such tracker is registered.
     */
    override fun isGroupEnabled(groupId: String) =
        if (::trackerList.isInitialized) {
            trackerList.firstOrNull { it is O7AnalyticsTracker }?.isEventEnabled(groupId)
        } else {
            null
        }

    override fun trackEvent(event: AnalyticsEvent) {
        // Goes through the channel, so every tracker call happens on the one collector coroutine;
        // the unlimited channel queues the event before this returns, ahead of a later reset.
        eventChannel.trySend(ChannelMessage.EventMessage(event))
    }

    /**
     * Send an event to the listed external trackers, once setTrackers has listed them.
     */
    override fun trackExternalEvent(event: NamedEvent) {
        defaultScope.launch {
            trackersSet.await()
            for (tracker in externalTrackerList) {
                tracker.trackEvent(event)
            }

            // Count RewardedVideoView events so that RewardedVideoCount events
            // can be sent at certain counts.
            if (event is RewardedVideoViewEvent) {
                // The returned count decides whether a count event follows. For example, a return
                // of 5 is in sampleIntervals, so RewardedVideoCountEvent(5) goes to every external
                // tracker, while a return of 6 sends nothing extra.
                val count = externalTrackerRepository.incrementVideoCount()

                // Only the listed counts are sent to the external trackers.
                if (AnalyticsRouter.sampleIntervals.contains(count)) {
                    for (tracker in externalTrackerList) {
                        tracker.trackEvent(RewardedVideoCountEvent(count))
                    }
                }
            }
        }
    }

    override fun logJsonEvent(eventJson: String) {
        defaultScope.launch {
            // A parse exception is caught here and logged with the raw JSON. The null result then
            // reaches the else branch below, which logs a second error for the same input.
            val oldEvent = runCatching {
                legacyMapper.jsonParser.get().fromJsonClass(
                    LegacyAnalyticsEventJson::class.java,
                    eventJson,
                )
            }
                .onFailure {
                    LoggerHolder.logger().error("Error mapping event: $eventJson", it)
                }.getOrNull()

            val analyticsEvent = oldEvent?.let {
                // A missing timestamp becomes the current time; alwaysEnabled is the inverse of
                // notAlwaysEnabled.
                AnalyticsEvent(
                    groupId = it.groupId,
                    eventId = it.eventId,
                    timeStamp = it.timeStamp ?: System.currentTimeMillis(),
                    elapsedTime = it.elapsedTime,
                    alwaysEnabled = !it.notAlwaysEnabled,
                    sessionTime = it.sessionTime,
                    data = it.data,
                    param1 = it.param1,
                    param2 = it.param2,
                    param3 = it.param3,
                    param4 = it.param4,
                    param5 = it.param5,
                )
            }

            if (analyticsEvent != null) {
                // The event is queued only after parsing in a launched coroutine, so it can land
                // behind events passed to trackEvent after this call.
                eventChannel.send(ChannelMessage.EventMessage(analyticsEvent))
            } else {
                logger.error("Unable to log event: $eventJson")
            }
        }
    }

    override fun reset() {
        // Sent from a launched coroutine, so an event passed to trackEvent right after reset() can
        // be queued ahead of this ResetMessage.
        defaultScope.launch {
            eventChannel.send(ChannelMessage.ResetMessage)
        }
    }

    /**
     * Null before setTrackers, or when no external tracker has this id.
     */
    override fun getExternalTrackerInfo(externalTrackerId: ExternalTrackerId): String? =
        if (!::externalTrackerList.isInitialized) null else externalTrackerList
            .firstOrNull { it.id == externalTrackerId }?.getTrackerName()

    // The app-wide analytics API (app.analytics.Analytics) names the same routing otherwise.
    override fun logEvent(event: AnalyticsEvent) = trackEvent(event)

    override fun logEvent(externalAnalyticsEvent: NamedEvent) = trackExternalEvent(externalAnalyticsEvent)

    override fun logEvent(eventJson: String) = logJsonEvent(eventJson)

    /** Flushes the trackers after the events already queued (the reset message). */
    override fun sendEventsImmediate() = reset()

    override fun getExternalTrackerName(externalTrackerId: ExternalTrackerId) = getExternalTrackerInfo(externalTrackerId)

    /**
     * Produces the runtime class's simple name for the registration log, so two trackers of the
     * same class print the same name.
     */
    object TrackerNameMapper : (EventTracker) -> String {
        override fun invoke(tracker: EventTracker) = tracker.javaClass.simpleName
    }

    object ExternalTrackerNameMapper : (ExternalAnalyticsTracker) -> String {
        override fun invoke(tracker: ExternalAnalyticsTracker) = tracker.javaClass.simpleName
    }
}
