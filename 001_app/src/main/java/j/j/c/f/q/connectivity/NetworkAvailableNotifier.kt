/*
 * Tells the observer's listeners the network is available by running NetworkAvailableListenerCall
 * through forEachSynchronized.
 */
package j.j.c.f.q.connectivity

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserverBase
import app.signing.forEachSynchronized

internal class NetworkAvailableNotifier(private val observer: ConnectivityObserverBase) {

    fun notifyAvailable() {
        observer.listeners.forEachSynchronized(NetworkAvailableListenerCall)
    }
}
