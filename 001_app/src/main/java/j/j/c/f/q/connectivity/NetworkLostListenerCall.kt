/*
 * A stateless function object that calls onNetworkLost on whichever listener it is passed.
 */
package j.j.c.f.q.connectivity

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver

internal object NetworkLostListenerCall: (ConnectivityObserver.OnNetworkAvailableListener) -> Unit {
    override fun invoke(listener: ConnectivityObserver.OnNetworkAvailableListener) {
        listener.onNetworkLost()
    }
}
