package app.logging.bugsnag

import com.bugsnag.android.Bugsnag
import com.ixtenix.felis.core.session.Session

/** Brings Bugsnag's session tracking in line with the app's own session: tracked while it runs, paused otherwise. */
internal fun Session.syncRemoteSettingsWithLocal() {
    if (isRunning) Bugsnag.resumeSession() else Bugsnag.pauseSession()
}
