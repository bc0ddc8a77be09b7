package app.session.tracking

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.core.session.Session

/**
 * Runs the session while the process is in the foreground: it starts on the process lifecycle's
 * start and stops on its stop, so a return after more than three minutes begins a new session.
 */
internal class SessionLifecycleObserver(private val session: Session) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        session.start()
    }

    override fun onStop(owner: LifecycleOwner) {
        session.stop()
    }
}
