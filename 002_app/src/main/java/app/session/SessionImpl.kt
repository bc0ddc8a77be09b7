/*
 * Decides when a new app session begins and keeps its id, start and end times in
 * SharedPreferences. startIfStopped compares the stored start and end with the current wall-clock
 * time and calls startNewSession when the gap is too long. stopIfStarted writes the end time that
 * the next start compares against. Each start is wrapped in the TimeTracker's onSessionStarting
 * and onSessionStarted calls, and each stop in onSessionStopping and onSessionStopped. A new
 * session logs an analytics event, sends the previous session's per-scene time summary when its
 * duration is known, and notifies listeners.
 */
package app.session

import android.content.SharedPreferences
import androidx.core.content.edit
import app.analytics.Analytics
import app.environment.ExtendedAppInfo
import felis.logging.LoggerHolder
import app.networking.JsonConverter
import app.session2.NewSessionEvent
import app.signing.addSynchronized
import app.signing.forEachSynchronized
import app.signing.removeSynchronized
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.core.session.analytics.SessionAnalyticsEvents
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class SessionImpl(
    private val prefs: Lazy<SharedPreferences>,
    private val timeSummary: TimeTracker,
    private val scope: CoroutineScope,
    private val jsonParser: JsonConverter,
    private val analytics: Analytics,
    private val environmentInfo: ExtendedAppInfo
) : Session {

    internal companion object {
        const val TAG = "Session"

        /**
         * 180000 ms, which is three minutes of wall-clock gap before a session counts as
         * interrupted.
         */
        const val SESSION_INTERRUPT_THRESHOLD = 180000L

        const val PREFS_SESSION_ID_KEY = "Session.id"

        const val PREFS_SESSION_START_KEY = "Session.start"
        // Written when session tracking stops and compared with the start time when it starts again
        const val PREFS_SESSION_END_KEY = "Session.end"

        //old prefs
        const val PREFS_EVENT_TRACKER = "prefsEventTrackerDevel"
        const val PREFS_OLD_SESSION_ID_KEY = "prefsSessionIdKey"

        const val PREFS_OLD_SESSION_START_KEY = "prefsSessionStartKey"

        const val PREFS_OLD_SESSION_END_KEY = "prefsSessionEndKey"
    }

    private val logger: org.slf4j.Logger = LoggerHolder.getLogger()

    /**
     * Defaults to 0 when nothing is stored, so a fresh install reports id 0 and isFirstSession is
     * true. startNewSession reads the id with a default of -1, so the first id it writes is also
     * 0.
     */
    override val id: Long
        get() = prefs.get().getLong(PREFS_SESSION_ID_KEY, 0)

    override val isFirstSession: Boolean
        get() = id == 0L

    override val startTime: Long
        get() = prefs.get().getLong(PREFS_SESSION_START_KEY, environmentInfo.elapsedTime)

    override val scene: Session.Scene?
        get() = timeSummary.scene

    override fun setScene(scene: Session.Scene) {
        timeSummary.setScene(scene)
    }

    override fun pause() {
        // Stops only when a start time has ever been stored, but the time tracker is paused in
        // either case.
        if (prefs.get().getLong(PREFS_SESSION_START_KEY, -1) != -1L) {
            stopIfStarted()
        }
        timeSummary.pause()
    }

    override fun resume() {
        timeSummary.resume()
    }

    /**
     * Kept only in memory, so after a process restart startIfStopped runs its checks again. It
     * makes repeated start or stop calls do nothing.
     */
    private var started: Boolean = false
    /**
     * Only changed and iterated through the Synchronized helpers.
     */
    private val listeners: ArrayList<Session.Listener> = ArrayList()

    override fun addListener(listener: Session.Listener) {
        listeners.addSynchronized(listener)
    }

    override fun removeListener(listener: Session.Listener) {
        listeners.removeSynchronized(listener)
    }

    override fun startIfStopped() {
        if (started) return
        started = true
        timeSummary.onSessionStarting()
        logger.info(org.slf4j.MarkerFactory.getMarker(TAG), "Start tracking session")
        val now = System.currentTimeMillis()
        // For both keys, -1 means that no value is stored.
        val start = prefs.get().getLong(PREFS_SESSION_START_KEY, -1)
        val end = prefs.get().getLong(PREFS_SESSION_END_KEY, -1)
        // The first branch covers a missing end whose start is at least 180000 ms old, as after
        // the process ended without stopIfStarted or on first run, when start is -1. Because &&
        // binds tighter than ||, the second branch means either an end after the start followed by
        // more than 180000 ms away, or a clock now earlier than the end. Example: start 1000, end
        // 61000 and now 300000 give a gap of 239000, so a new session starts with duration 60000
        // and 0 days. Otherwise the stored session continues.
        if (now - start >= SESSION_INTERRUPT_THRESHOLD && end == -1L) {
            // No end set for more than 3 minutes, restart the session
            startNewSession(null, null)
        } else if (end > start && now - end > SESSION_INTERRUPT_THRESHOLD || now < end) {
            // end set but now is more than 3 minutes after end or time went backwards, restart the session
            startNewSession(end - start, TimeUnit.MILLISECONDS.toDays(now - end))
        }
        timeSummary.onSessionStarted()
    }

    fun startNewSession(lastSessionDuration: Long?, daysSinceLastSession: Long?) {
        // The default of -1 makes the first session id 0.
        val lastSessionId = prefs.get().getLong(PREFS_SESSION_ID_KEY, -1)
        // The androidx edit helper applies asynchronously by default, but the in-memory values
        // update at once, so the id logged below is already the new one.
        prefs.get().edit {
            putLong(PREFS_SESSION_START_KEY, System.currentTimeMillis())

            putLong(PREFS_SESSION_ID_KEY, lastSessionId + 1)
            // The new session has no end yet, so a start after a kill without stop sees -1.
            remove(PREFS_SESSION_END_KEY)
        }

        logger.info(org.slf4j.MarkerFactory.getMarker(TAG), "New session (id: $id, lastSessionDuration: $lastSessionDuration, daysSinceLastSession: $daysSinceLastSession)")
        analytics.logEvent(NewSessionEvent(lastSessionDuration, daysSinceLastSession))

        // A null lastSessionDuration means the previous session has no recorded end.
        if (lastSessionDuration != null) {
            // Scene durations are read before reset clears them, so the summary covers the time
            // accumulated since the last reset. Only the JSON conversion, the event and the log
            // run inside the coroutine.
            SessionAnalyticsEvents.TimeSummary.TimeSummaryData(
                lastSessionDuration,
                timeSummary.getSceneDuration(Session.Scene.RewardedVideo),
                timeSummary.getSceneDuration(Session.Scene.Interstitial),
                timeSummary.getSceneDuration(Session.Scene.IxbeNia),
                timeSummary.getSceneDuration(Session.Scene.VideoGallery),
                timeSummary.getSceneDuration(Session.Scene.CrossPromo),
                timeSummary.getSceneDuration(Session.Scene.Gameplay),
                timeSummary.getSceneDuration(Session.Scene.SplashAd)
            ).let {
                timeSummary.reset()
                scope.launch {
                    val message = jsonParser.toJson(SessionAnalyticsEvents.TimeSummary.TimeSummaryData::class.java, it)
                    val event = SessionAnalyticsEvents.TimeSummary(message)
                    analytics.logEvent(event)
                    logger.info(org.slf4j.MarkerFactory.getMarker(TAG), "Time summary: '$it'")
                }
            }
        }

        // Listeners are told about every new session, whether or not a time summary was sent.
        listeners.forEachSynchronized { it.onNewSession() }
    }

    override fun stopIfStarted() {
        if (!started) return
        started = false
        timeSummary.onSessionStopping()
        logger.info(org.slf4j.MarkerFactory.getMarker(TAG), "Stop tracking session")
        // This end time is what the next startIfStopped measures the gap from.
        prefs.get().edit { putLong(PREFS_SESSION_END_KEY, System.currentTimeMillis()) }
        timeSummary.onSessionStopped()
    }
}
