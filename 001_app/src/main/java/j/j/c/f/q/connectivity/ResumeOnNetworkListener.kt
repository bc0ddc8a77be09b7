package j.j.c.f.q.connectivity

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

internal class ResumeOnNetworkListener(
        private val observer: ConnectivityObserver,
        private val continuation: CancellableContinuation<Unit>
) : ConnectivityObserver.OnNetworkAvailableListener {
    private val resumed = AtomicBoolean(false)

    override fun onNetworkAvailable() {
        // Unregister before resuming, and resume once, so a later availability event or the
        // waiter's own check cannot resume this continuation a second time, which would throw.
        observer.removeListener(this)
        if (resumed.compareAndSet(false, true)) continuation.resume(Unit)
    }
}
