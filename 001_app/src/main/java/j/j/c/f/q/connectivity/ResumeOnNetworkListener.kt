package j.j.c.f.q.connectivity

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ResumeOnNetworkListener(
        private val observer: ConnectivityObserver,
        private val continuation: CancellableContinuation<Unit>
) : ConnectivityObserver.OnNetworkAvailableListener {

    override fun onNetworkAvailable() {
        // Unregister before resuming so a later availability event cannot resume this continuation
        // a second time, which would throw.
        observer.removeListener(this)
        continuation.resume(Unit)
    }
}
