/*
 * Tells every listener registered on the given connectivity observer that a network became
 * available, via forEachSynchronized.
 */
package app.networking.connectivity

import app.signing.forEachSynchronized
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserverBase

class NetworkAvailableAction(private val connectivityObserver: ConnectivityObserverBase) {
    operator fun invoke() {
        connectivityObserver.listeners.forEachSynchronized {
            it.onNetworkAvailable()
        }
    }
}
