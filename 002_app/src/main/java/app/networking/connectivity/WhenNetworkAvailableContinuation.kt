package app.networking.connectivity

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

// Suspends until the observer reports an available network, then runs the block.
suspend fun <T> ConnectivityObserver.whenNetworkAvailable(block: suspend () -> T): T {
    // If a network is already up, the block runs without suspending.
    if (!isNetworkAvailable) {
        suspendCancellableCoroutine<Unit> { cont ->
            val resumed = AtomicBoolean(false)
            val listener = object : ConnectivityObserver.OnNetworkAvailableListener {
                override fun onNetworkAvailable() {
                    // Removed before resuming so a later event cannot resume this continuation
                    // again.
                    removeListener(this)
                    if (resumed.compareAndSet(false, true)) cont.resume(Unit)
                }
            }

            addListener(listener)
            // The network may have come up before the listener was attached.
            if (isNetworkAvailable) listener.onNetworkAvailable()
            // A cancelled wait must detach its listener too.
            cont.invokeOnCancellation {
                removeListener(listener)
            }
        }
    }

    return block()
}
