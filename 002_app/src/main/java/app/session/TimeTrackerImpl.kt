/*
 * Adds up time per scene in SharedPreferences under one key per scene, and times the current scene
 * in memory with SystemClock.elapsedRealtime. A scene is timed only while applicationState.count
 * is positive. Through the paused flag, non-third-party scenes are timed only while session
 * tracking runs and third-party scenes only while it is stopped. Scene changes, foreground and
 * background events and the session hooks stop the timer by adding the elapsed time to the stored
 * total, then restart it when these rules allow.
 */
package app.session

import android.content.SharedPreferences
import android.os.SystemClock
import androidx.core.content.edit
import felis.logging.LoggerHolder
import com.ixtenix.felis.core.session.Session
import dagger.Lazy

internal class TimeTrackerImpl(
    private val prefs: Lazy<SharedPreferences>,
    private val applicationState: ActivityCounter
) : TimeTracker, ActivityCounter.ForegroundListener {

    private val logger: org.slf4j.Logger = LoggerHolder.getLogger()

    private var currentScene: Session.Scene? = null
    private var previousScene: Session.Scene? = null
    /**
     * Null while no scene is being timed, and set only when a current scene exists.
     */
    private var sceneStartTime: Long? = null

    /**
     * True from onSessionStarting until onSessionStopping, which is while session tracking runs.
     */
    private var paused = false

    /**
     * Assigning the listener replaces any listener already set on the counter.
     */
    init {
        // receive foreground/background changes
        applicationState.listener = this
    }

    override val scene: Session.Scene?
        get() = currentScene

    override fun pause() {
        // Saves the elapsed part and restarts the timer without stopping it, so getSceneDuration
        // stays continuous.
        if (sceneStartTime == null) return
        accumulateDuration()
        sceneStartTime = SystemClock.elapsedRealtime()
    }

    override fun resume() {
        // Example: in scene A, setScene(B) records A as the previous scene, and resume switches
        // back to A. Clearing previousScene then makes a second resume do nothing.
        val previous = previousScene ?: return
        if (currentScene != previous) {
            previousScene = currentScene
            stopTrackingScene()
            currentScene = previous
            startTrackingScene()
        }
        previousScene = null
    }

    override fun setScene(scene: Session.Scene) {
        if (currentScene == scene) return
        previousScene = currentScene
        stopTrackingScene()
        currentScene = scene
        startTrackingScene()
    }

    override fun getSceneDuration(scene: Session.Scene): Long {
        // Example: 5000 ms stored plus a timer started 2000 ms ago gives 7000 for the current
        // scene, while any other scene gets only its stored value.
        return prefs.get().getLong(sceneDurationKey(scene), 0L) +
            if (currentScene == scene) sceneStartTime?.run { SystemClock.elapsedRealtime() - this } ?: 0L else 0L
    }

    override fun onSessionStarting() {
        paused = true

        if (currentScene?.isThirdParty == true) {
            stopTrackingScene()
        }
    }

    override fun onSessionStopping() {
        paused = false

        if (currentScene?.isThirdParty == false) {
            stopTrackingScene()
        }
    }

    override fun onSessionStopped() {
        if (currentScene?.isThirdParty == true) {
            startTrackingScene()
        }
    }

    override fun onSessionStarted() {
        if (currentScene?.isThirdParty == false) {
            startTrackingScene()
        }
    }

    override fun onBackground() {
        stopTrackingScene()
    }

    override fun onForeground() {
        startTrackingScene()
    }

    private fun sceneDurationKey(scene: Session.Scene): String {
        return "TimeSummary." + scene.name + ".duration"
    }

    /**
     * Does not clear sceneStartTime, so callers either restart it or set it to null.
     */
    private fun accumulateDuration() {
        if (currentScene == null || sceneStartTime == null) return

        val sceneKey = sceneDurationKey(currentScene!!)
        val diff = SystemClock.elapsedRealtime() - sceneStartTime!!
        val duration = prefs.get().getLong(sceneKey, 0) + diff

        logger.debug(org.slf4j.MarkerFactory.getMarker(SessionImpl.TAG), "Stop tracking ${currentScene?.name}. Current duration: $diff, total duration: $duration")
        prefs.get().edit { putLong(sceneKey, duration) }
    }

    private fun startTrackingScene() {
        // Returns when the scene type does not match the paused flag or no activity is counted. A
        // null scene passes the check but sets no timer.
        if (!(currentScene == null ||
                (currentScene!!.isThirdParty && !paused) ||
                (!currentScene!!.isThirdParty && paused)) || applicationState.count <= 0)
            return

        currentScene?.let {
            logger.debug(org.slf4j.MarkerFactory.getMarker(SessionImpl.TAG), "Start tracking ${it.name}")
            sceneStartTime = SystemClock.elapsedRealtime()
        }
    }

    private fun stopTrackingScene() {
        if (currentScene == null) return
        accumulateDuration()
        sceneStartTime = null
    }

    override fun reset() {
        //reset scene timer
        if (sceneStartTime != null) {
            // Only a running timer restarts, so time before the reset is dropped rather than
            // counted.
            sceneStartTime = SystemClock.elapsedRealtime()
        }
        //reset prefs
        prefs.get().edit {
            Session.Scene.values().forEach { scene ->
                remove(sceneDurationKey(scene))
            }
        }
    }
}
