/*
 * Calls onChanged on whichever Session.Listener it is invoked with.
 */
package app.session.tracking

import com.ixtenix.felis.core.session.Session

internal object ListenerNotifier : (Session.Listener) -> Unit {
    override fun invoke(listener: Session.Listener) {
        listener.onChanged()
    }
}
