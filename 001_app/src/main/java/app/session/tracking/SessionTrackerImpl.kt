/*
 * Implements Session on top of SharedPreferences. The id, start and end timestamps are kept there,
 * so start can tell across process restarts whether the previous session is still going. start and
 * stop mark the edges of a session and call the TimeSummaryTracker in a fixed order; pause and
 * setScene pass straight through to it. A new session bumps the id and sends a NewSessionEvent.
 * When the previous end is known, it also sends a TimeSummary of scene durations, and then it
 * notifies the listeners.
 */
package app.session.tracking

import android.content.SharedPreferences
import androidx.core.content.edit
import app.analytics.dispatch.EventSink
import app.json.JsonSerializer
import felis.logging.LoggerHolder
import app.platform.info.ExtendedAppSettings
import felis.session.events.NewSessionEvent
import app.signing.addSynchronized
import app.signing.forEachSynchronized
import app.signing.removeSynchronized
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.core.session.analytics.SessionAnalyticsEvents.TimeSummary
import com.ixtenix.felis.core.session.analytics.SessionAnalyticsEvents.TimeSummary.TimeSummaryData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.slf4j.Marker
import org.slf4j.MarkerFactory
import java.util.concurrent.TimeUnit

class SessionTrackerImpl(
    private val prefs: dagger.Lazy<SharedPreferences>,
    private val timeSummary: TimeSummaryTracker,
    private val scope: CoroutineScope,
    private val jsonParser: JsonSerializer,
    private val analytics: EventSink,
    private val environmentInfo: ExtendedAppSettings
) : Session {
    /**
     * Guards start and stop against repeated calls; it lives only in memory, while the session
     * times live in prefs.
     */
    private var tracking = false

    private val logger = LoggerHolder.logger
    /**
     * Changed only through the synchronized add and remove helpers; read when a new session
     * starts.
     */
    private val listeners = mutableListOf<Session.Listener>()

    override val id: Long
        get() = prefs.get().getLong(SESSION_ID, 0L)

    override val isRunning
        get() = id == 0L

    override val duration: Long
        get() = prefs.get().getLong(SESSION_START, environmentInfo.getTimeoutMillis())

    override val scene: Session.Scene?
        get() = timeSummary.currentScene

    /**
     * Writes the wall-clock end time that a later start compares with the timeout.
     */
    override fun stop() {
        if (!tracking) {
            return
        }
        tracking = false
        timeSummary.resumeTracking()
        logger.info(SESSION_MARKER, "Stop tracking session")

        prefs.get().edit {
            putLong(SESSION_END, System.currentTimeMillis())
        }

        timeSummary.stopTracking()
    }

    override fun start() {
        if (tracking) {
            return
        }
        tracking = true
        timeSummary.pauseTracking()
        logger.info(SESSION_MARKER, "Start tracking session")

        val now = System.currentTimeMillis()
        val sessionStart = prefs.get().getLong(SESSION_START, -1)
        val sessionEnd = prefs.get().getLong(SESSION_END, -1)

        // The first case covers a missing end: no stop ran since the last new session, or nothing
        // is stored, in which case now - (-1) is far past the timeout. The second case needs a
        // known end, and the previous duration can only be reported there. Example: start
        // 1,000,000, end 1,600,000, now 1,900,000 gives a gap of 300,000 > 180,000, so a new
        // session starts with a duration of 600,000 and 0 days. With now at 1,700,000 neither case
        // matches and the session goes on.
        when {
            (now - sessionStart >= SESSION_TIMEOUT_MILLIS) && sessionEnd == -1L -> {
                startNewSession(null, null)
            }
            (sessionEnd > sessionStart && now - sessionEnd > SESSION_TIMEOUT_MILLIS) || now < sessionEnd -> {
                val sessionDuration = sessionEnd - sessionStart
                val daysSinceLastSession = TimeUnit.MILLISECONDS.toDays(now - sessionEnd)
                startNewSession(sessionDuration, daysSinceLastSession)
            }
        }
        timeSummary.startTracking()
    }

    override fun pause() {
        timeSummary.flush()
    }

    override fun setScene(scene: Session.Scene) {
        timeSummary.switchScene(scene)
    }

    override fun addListener(listener: Session.Listener) {
        listeners.addSynchronized(listener)
    }

    override fun removeListener(listener: Session.Listener) {
        listeners.removeSynchronized(listener)
    }

    /**
     * A missing id reads as -1, so the first session gets id 0.
     */
    private fun startNewSession(
        lastSessionDuration: Long?,
        daysSinceLastSession: Long?
    ) {
        val sessionId = prefs.get().getLong(SESSION_ID, -1L) + 1
        prefs.get().edit {
            putLong(SESSION_START, System.currentTimeMillis())
            putLong(SESSION_ID, sessionId)
            // The new session has no end yet, so a start after a kill without stop sees -1.
            remove(SESSION_END)
        }

        // The id property reads prefs again; edit writes in-memory values at once, so the log
        // shows the new id.
        logger.info(SESSION_MARKER,
            "New session (id: $id, lastSessionDuration: $lastSessionDuration, daysSinceLastSession: $daysSinceLastSession)")

        // Track session start
        analytics.trackEvent(
            NewSessionEvent(
                lastSessionDuration,
                daysSinceLastSession
            )
        )

        if (lastSessionDuration != null) {
            // Totals must be read before reset(), which clears them; reversing the order would
            // report zeros.
            val sessionData = TimeSummaryData(
                lastSessionDuration,
                timeSummary.getDuration(Session.Scene.RewardedVideo),
                timeSummary.getDuration(Session.Scene.Interstitial),
                timeSummary.getDuration(Session.Scene.IxbeNia),
                timeSummary.getDuration(Session.Scene.VideoGallery),
                timeSummary.getDuration(Session.Scene.CrossPromo),
                timeSummary.getDuration(Session.Scene.Gameplay),
                timeSummary.getDuration(Session.Scene.SplashAd)
            )

            // Reset the accumulated scene durations
            timeSummary.reset()

            // Only serializing and sending run on scope; sessionData was captured before the
            // reset.
            scope.launch {
                // Send and log the event
                val serializedSessionData =
                    jsonParser.toJsonClass(TimeSummaryData::class.java, sessionData)
                analytics.trackEvent(TimeSummary(serializedSessionData))
                logger.info(SESSION_MARKER, "Time summary: '$sessionData'")
            }
        }

        // Every new session notifies the listeners, whether or not a summary was sent.
        listeners.forEachSynchronized(ListenerNotifier)
    }

    companion object {
        internal val SESSION_MARKER: Marker
            get() = MarkerFactory.getMarker("Session")
        internal const val SESSION_ID = "Session.id"
        internal const val SESSION_START = "Session.start"
        internal const val SESSION_END = "Session.end"
        /**
         * Three minutes: the gap after which start begins a new session.
         */
        private const val SESSION_TIMEOUT_MILLIS = 180_000L
    }
}
