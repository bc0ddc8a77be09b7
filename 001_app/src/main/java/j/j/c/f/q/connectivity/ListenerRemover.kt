/*
 * Unregisters the given listener from the observer whenever invoked, ignoring the Throwable cause
 * it receives.
 */
package j.j.c.f.q.connectivity

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver

internal class ListenerRemover(
        private val observer: ConnectivityObserver,
        private val listener: ResumeOnNetworkListener
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        observer.removeListener(listener)
    }
}
