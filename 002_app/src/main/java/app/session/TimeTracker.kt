package app.session

import com.ixtenix.felis.core.session.Session

/**
 * Tracks how much time user has spent on each scene.
 */
interface TimeTracker {

    /**
     * Null until a scene is set. Session callbacks come in pairs: onSessionStarting before
     * onSessionStarted, and onSessionStopping before onSessionStopped. The pause flag must change
     * before tracking restarts, so that the correct kind of scene is timed.
     */
    val scene: Session.Scene?

    /**
     * Saves the duration tracked so far for the current scene and restarts its timer.
     */
    fun pause()

    /**
     * Switches back to the scene that was current before the last scene change, if any.
     */
    fun resume()

    /**
     * Sets the current scene and continues tracking the new scene.
     */
    fun setScene(scene: Session.Scene)

    /**
     * Get duration of given scene in milliseconds since the last reset, including the
     * currently running period of that scene.
     *
     * @param scene scene
     *
     * @return total duration of given scene.
     */
    fun getSceneDuration(scene: Session.Scene): Long

    /**
     * Called when session tracking starts. Sets the pause flag to true and stops tracking
     * the current scene if it is a 3rd party one.
     */
    fun onSessionStarting()

    /**
     * Called when session tracking stops. Sets the pause flag to false and stops tracking
     * the current scene if it is not a 3rd party one.
     */
    fun onSessionStopping()

    /**
     * Called after session tracking has stopped. Starts tracking the current scene if it is a
     * 3rd party one.
     */
    fun onSessionStopped()

    /**
     * Called after session tracking has started. Starts tracking the current scene if it is not
     * a 3rd party one.
     */
    fun onSessionStarted()

    /**
     * Removes the stored duration of every scene and restarts the timer of the scene being
     * tracked.
     */
    fun reset()
}
