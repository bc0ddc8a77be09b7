/*
 * Tells the observer's listeners the network is lost by running NetworkLostListenerCall through
 * forEachSynchronized.
 */
package j.j.c.f.q.connectivity

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserverBase
import app.signing.forEachSynchronized

class NetworkLostNotifier(private val observer: ConnectivityObserverBase) {

    fun notifyLost() {
        observer.listeners.forEachSynchronized(NetworkLostListenerCall)
    }
}
