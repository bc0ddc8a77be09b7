/*
 * Adds up the time spent in each scene in SharedPreferences. A start mark taken from
 * SystemClock.elapsedRealtime opens an interval, and stopping adds that interval to the stored
 * total for the current scene. A scene switch stops the old timer before the new one starts, so
 * each interval is charged to the scene that was current while it ran. A timer starts only while
 * applicationState.activeCount is positive, and only if the scene's third-party flag and
 * inBackground allow it. Building an instance replaces any listener already set on
 * ApplicationState.
 */
package app.session.tracking

import android.content.SharedPreferences
import android.os.SystemClock
import androidx.core.content.edit
import felis.logging.LoggerHolder
import com.ixtenix.felis.core.session.Session

internal class SceneTimeTracker(
    private val prefs: dagger.Lazy<SharedPreferences>,
    private val applicationState: ApplicationState
) : TimeSummaryTracker, ApplicationState.ApplicationStateListener {

    /**
     * The scene that was current before the last switchScene; flush uses it and then clears it.
     */
    private var previousScene: Session.Scene? = null
    override var currentScene: Session.Scene? = null
        private set
    private var inBackground = false
    /**
     * Null whenever no interval is running.
     */
    private var startedAtMillis: Long? = null
    private val logger = LoggerHolder.logger

    init {
        applicationState.listener = this
    }

    /**
     * Undoes the last switchScene. If the remembered scene differs from the current one, timing
     * moves back to it; the remembered scene is cleared in every case, and nothing happens when
     * none is remembered.
     */
    override fun flush() {
        val scene = previousScene ?: return
        if (currentScene != scene) {
            previousScene = currentScene
            stopSceneTimer()
            currentScene = scene
            startSceneTimer()
        }
        previousScene = null
    }

    override fun switchScene(scene: Session.Scene) {
        val current = currentScene
        if (current == scene) {
            return
        }
        previousScene = current
        stopSceneTimer()
        currentScene = scene
        startSceneTimer()
    }

    /**
     * Example: a stored total of 4000 ms for the current scene, with its timer started 1500 ms
     * ago, gives 5500. Any other scene returns only its stored total.
     */
    override fun getDuration(scene: Session.Scene): Long {
        val key = durationKey(scene)
        var duration = prefs.get().getLong(key, 0L)
        if (currentScene == scene) {
            val startedAt = startedAtMillis
            duration += if (startedAt != null) {
                val current = SystemClock.elapsedRealtime()
                current - startedAt
            } else {
                0L
            }
        }
        return duration
    }

    /**
     * Sets inBackground before stopping, so a running third-party timer stops and later starts
     * time only non-third-party scenes.
     */
    override fun pauseTracking() {
        inBackground = true
        if (currentScene?.isThirdParty() == true) {
            stopSceneTimer()
        }
    }

    /**
     * The reverse of pauseTracking: it clears inBackground and stops the timer of a
     * non-third-party scene.
     */
    override fun resumeTracking() {
        inBackground = false
        if (currentScene?.isThirdParty() == false) {
            stopSceneTimer()
        }
    }

    override fun onForeground() {
        startSceneTimer()
    }

    override fun onBackground() {
        stopSceneTimer()
    }

    override fun startTracking() {
        if (currentScene?.isThirdParty() == false) {
            startSceneTimer()
        }
    }

    /**
     * Restarts timing for a third-party scene; startSceneTimer still checks activeCount and
     * inBackground.
     */
    override fun stopTracking() {
        if (currentScene?.isThirdParty() == true) {
            startSceneTimer()
        }
    }

    private fun durationKey(scene: Session.Scene): String {
        return "TimeSummary.${scene.name}.duration"
    }

    private fun startSceneTimer() {
        if (applicationState.activeCount <= 0) {
            return
        }
        // A third-party scene is timed only while inBackground is false, any other scene only while it is true
        val scene = currentScene
        if (scene == null || scene.isThirdParty() || inBackground) {
            if (currentScene?.isThirdParty() != true || !inBackground) {
                currentScene?.also {
                    logger.debug(SessionTrackerImpl.SESSION_MARKER, "Start tracking ${it.name}")
                    startedAtMillis = SystemClock.elapsedRealtime()
                }
            }
        }
    }

    /**
     * With no current scene it returns early and leaves the start mark in place.
     */
    private fun stopSceneTimer() {
        val scene = currentScene ?: return

        startedAtMillis?.also { startedAtMillis ->
            val key = durationKey(scene)
            val current = SystemClock.elapsedRealtime()
            val currentDuration = current - startedAtMillis
            val totalDuration = prefs.get().getLong(key, 0) + currentDuration

            logger.debug(
                SessionTrackerImpl.SESSION_MARKER,
                "Stop tracking ${scene.name}. Current duration: $currentDuration, total duration: $totalDuration"
            )

            prefs.get().edit {
                putLong(key, totalDuration)
            }
        }

        // Cleared even when nothing was running, so a second stop adds nothing.
        startedAtMillis = null
    }

    /**
     * Removes the stored total of every scene. A running timer restarts from now, so time from
     * before the reset is not counted.
     */
    override fun reset() {
        if (startedAtMillis != null) {
            startedAtMillis = SystemClock.elapsedRealtime()
        }
        prefs.get().edit {
            Session.Scene.values().forEach {
                remove(durationKey(it))
            }
        }
    }
}
