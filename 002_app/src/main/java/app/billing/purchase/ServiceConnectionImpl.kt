/*
 * Connects to the billing service lazily before each request and shares one pending connection
 * attempt among concurrent callers. The callback's connected and disconnected events launch
 * handlers that set the connected flag and complete or fail that attempt. The public connect only
 * stores the two listeners, and the private connect reads one of them, so it must run before any
 * request.
 */
package app.billing.purchase

import androidx.annotation.UiThread
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ServiceConnectionImpl(private val scope: CoroutineScope) : BillingServiceConnector {
    private lateinit var connectionProvider: BillingServiceConnector.BillingResultListener
    private lateinit var listener: BillingServiceConnector.ConnectionStateListener
    internal var connected = false
    internal var connectDeferred: CompletableDeferred<Unit>? = null

    override suspend fun <T> executeRequest(@UiThread block: suspend () -> T): T {
        return withContext(scope.coroutineContext) {
            connect()
            block()
        }
    }

    private val connectionListener = object : PurchaseCallback {
        override fun onServiceDisconnected() {
            scope.launch {
                ServiceDisconnectedHandler(this@ServiceConnectionImpl).run()
            }
        }

        override fun onServiceConnected() {
            scope.launch {
                ServiceConnectedHandler(this@ServiceConnectionImpl).run()
            }
        }
    }

    override fun connect(
        connectionProvider: BillingServiceConnector.BillingResultListener,
        listener: BillingServiceConnector.ConnectionStateListener
    ) {
        this.connectionProvider = connectionProvider
        this.listener = listener
    }

    private suspend fun connect() {
        if (connected) return

        val deferred = connectDeferred
        // Concurrent callers share this deferred, so only the first one calls onBillingResult. A
        // disconnect fails every waiter with ServiceDisconnectedException.
        if (deferred != null) {
            deferred.await()
        } else {
            CompletableDeferred<Unit>().also {
                connectDeferred = it
                connectionProvider.onBillingResult(connectionListener)
                it.await()
            }
        }
    }

    internal fun setConnected(value: Boolean) {
        // The listener is told only when the state changes, so repeated connected events notify it
        // once.
        if (connected != value) {
            listener.onConnected(value)
        }
        connected = value
    }
}
