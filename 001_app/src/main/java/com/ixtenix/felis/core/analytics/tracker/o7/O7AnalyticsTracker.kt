/*
 * Turns analytics events into a richer event record, stores them in an event queue and sends them
 * in batches when the network is up and a uid is present. Sending runs on one coroutine scope, is
 * serialized by a mutex and keeps going through the queue after each successful batch. The class
 * observes the foreground lifecycle to swap between a connectivity listener and a session
 * listener. Which event groups are active comes from remote config, which is cached from LiveData.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

import android.content.Context
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import felis.logging.LoggerHolder
import analytics.event.AnalyticsEvent
import analytics.tracker.EventTracker
import analytics.tracker.sender.EventQueue
import app.context.ForegroundGate
import app.platform.info.AppSettings
import app.json.RetryException
import app.remote.config.model.AnalyticsConfig
import analytics.Analytics
import analytics.EventType
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.slf4j.MarkerFactory

public class O7AnalyticsTracker(
    applicationState: ForegroundGate,
    private val repository: EventQueue,
    private val config: Config,
    private val environmentInfo: AppSettings,
    private val connectivityObserver: ConnectivityObserver,
    private val session: Session,
    private val singleScope: CoroutineScope
) : EventTracker,
    DefaultLifecycleObserver,
    ConnectivityObserver.OnNetworkAvailableListener,
    Session.Listener {

    /**
     * Exposed so tests can swap in their own LiveData; the init block subscribes to whatever value
     * is set here at construction.
     */
    @VisibleForTesting
    internal var o7AnalyticsConfigLiveData: LiveData<AnalyticsConfig?> =
        config.runAsLiveData { getAnalyticsConfig() }


    /**
     * Stays null until the LiveData emits, so isEventEnabled answers false for every group before
     * then.
     */
    private var remoteConfig: AnalyticsConfig? = null

    private val mutex: Mutex = Mutex()

    /**
     * The observers are registered in the constructor and are never removed in this class.
     */
    init {
        applicationState.getLifecycle().addObserver(this)

        o7AnalyticsConfigLiveData.observeForever { remoteConfig = it }
    }

    override fun load(context: Context) {
    }

    fun start() {
        singleScope.launch {
            flushEvents()
        }
    }

    /**
     * Session.Listener callback; it is only registered between onPause and the next onResume.
     */
    override fun onChanged() {
        repository.resetLastSuccessfulUrl()
    }

    override fun onNetworkAvailable() {
        singleScope.launch {
            flushEvents()
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @VisibleForTesting
    suspend fun flushEvents() {
        var success = false
        try {
            // The unlock sits in finally, so the early return below still releases the lock.
            mutex.lock()
            if (connectivityObserver.isConnected && environmentInfo.getUid() != null) {
                // Batching is off only when config says false explicitly; a missing config keeps
                // the threshold at 10.
                var batchSize =
                    if (config.getAnalyticsConfig()?.isEventsBatchingEnabled == false) 1
                    else 10

                val availableEvents = repository.count()
                // With events queued but fewer than the threshold (for example 4 of 10), sending
                // waits; an empty queue falls through with a count of 0 and skips the loop.
                if (availableEvents < batchSize && !repository.isEmpty()) return

                // The threshold only gates the send, and up to 500 events go in one batch; with 37
                // queued, all 37 are sent.
                batchSize = min(availableEvents, 500)

                // Each failure halves the batch, so 37 becomes 18, 9, 4, 2, 1 and then 0, which
                // ends the loop without sending.
                while (batchSize > 0 && !success) {
                    try {
                        repository.sendBatch(batchSize)
                        success = true
                    } catch (err: Throwable) {
                        // A RetryException is logged locally but not reported through Analytics.
                        if (err !is RetryException) {
                            Analytics.logEvent(
                                "Unable to send events to BE",
                                mapOf("batchSize" to batchSize),
                                EventType.Error
                            )
                            Analytics.logException(err)
                        }
                        LoggerHolder.logger()
                            .error("Unable to send events to BE: batch size $batchSize; cause $err")
                        batchSize /= 2
                    }
                }
            }
        } catch (e: Exception) {
            // Errors are ignored; the lock is still released below
        } finally {
            // The recursion starts after unlock so the next call can take the lock, then recounts
            // and sends the next batch until a send fails or the threshold stops it.
            mutex.unlock()
            // After a successful batch, keep flushing the remaining events
            if (success) flushEvents()
        }
    }

    override fun isEventEnabled(groupId: String): Boolean {
        return remoteConfig?.activeGroups?.contains(groupId) ?: false
    }

    /**
     * Disabled events are warned about but still built and queued.
     */
    override fun track(event: AnalyticsEvent) {
        singleScope.launch {
            val enabled = event.alwaysEnabled || isEventEnabled(event.groupId)
            if (!enabled) {
                LoggerHolder.logger()
                    .warn(MarkerFactory.getMarker("O7Analytics"), "Logging disabled event: $event")
            }

            val o7AnalyticsEvent =
                O7AnalyticsEvent(
                    groupId = event.groupId,
                    eventId = event.eventId,
                    timeStamp = event.timeStamp,
                    param1 = event.param1,
                    param2 = event.param2,
                    param3 = event.param3,
                    param4 = event.param4,
                    param5 = event.param5,
                    data = event.data,
                    reportingId = config.getAnalyticsConfig()?.reportingId,
                    elapsedTime = event.elapsedTime,
                    timeZoneOffset = environmentInfo.getDeviceInfo().getTimeZoneOffset(),
                    sessionId = session.id,
                    networkStatus =
                        when (connectivityObserver.networkType) {
                            // Network type is encoded as 1 for wifi, 2 for cellular and 0 when
                            // unknown.
                            ConnectivityObserver.NetworkType.Wifi -> 1
                            ConnectivityObserver.NetworkType.Cellular -> 2
                            null -> 0
                        },
                    appVersion = environmentInfo.getAppVersion(),
                    lastElapsedTime = event.lastElapsedTime,
                    sessionEvent = !event.alwaysEnabled,
                    timing = event.immediate
                )

            // The limit is 512 × 1024 = 524288 characters, counted in String length rather than
            // bytes.
            val dataLength = o7AnalyticsEvent.data?.length ?: 0
            if (dataLength > 512 * 1024) {
                Analytics.logEvent(
                    "Event data length exceeded limit",
                    mapOf(
                        "groupId" to o7AnalyticsEvent.groupId,
                        "eventId" to o7AnalyticsEvent.eventId,
                        "dataSize" to (event.data?.length ?: -1)
                    ),
                    EventType.Error
                )
                LoggerHolder.logger().error(
                    "Event data length exceeded limit: ${o7AnalyticsEvent.groupId} ${o7AnalyticsEvent.eventId} ${event.data?.length}"
                )
                return@launch
            }

            // If insert fails, the failure is dropped and no flush is started.
            runCatching {
                repository.insert(o7AnalyticsEvent)
            }.onSuccess {
                flushEvents()
            }
        }
    }

    /**
     * While in the foreground, reconnection triggers a flush, and session changes are no longer
     * observed.
     */
    override fun onResume(owner: LifecycleOwner) {
        session.removeListener(this)
        connectivityObserver.addListener(this)

        singleScope.launch {
            flushEvents()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        connectivityObserver.removeListener(this)
        session.addListener(this)
    }

    /**
     * The queue is cleared first, so the flush that follows has only events that arrive after the
     * clear.
     */
    override fun flush() {
        singleScope.launch {
            runCatching {
                repository.clear()
            }.onSuccess {
                flushEvents()
            }
        }
    }

    private companion object
}
