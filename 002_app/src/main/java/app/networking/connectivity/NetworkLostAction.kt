/*
 * Tells every listener registered on the given connectivity observer that the network was lost,
 * via forEachSynchronized.
 */
package app.networking.connectivity

import app.signing.forEachSynchronized
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserverBase

class NetworkLostAction(private val connectivityObserver: ConnectivityObserverBase) {
    operator fun invoke() {
        connectivityObserver.listeners.forEachSynchronized {
            it.onNetworkLost()
        }
    }
}
