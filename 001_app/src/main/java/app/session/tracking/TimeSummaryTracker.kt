/*
 * Per-scene time accounting that SessionTrackerImpl drives through scene changes, session start
 * and stop, and summary resets.
 */
package app.session.tracking

import com.ixtenix.felis.core.session.Session

interface TimeSummaryTracker {

    val currentScene: Session.Scene?

    fun startTracking()

    fun stopTracking()

    fun resumeTracking()

    fun pauseTracking()

    fun flush()

    fun switchScene(scene: Session.Scene)

    fun getDuration(scene: Session.Scene): Long

    fun reset()
}
