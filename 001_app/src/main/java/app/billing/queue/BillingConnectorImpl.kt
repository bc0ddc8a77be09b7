/*
 * Connects to billing lazily on first use and suspends callers until the provider's callback
 * arrives. Provider callbacks are relaunched on the given scope, and withConnection runs on that
 * scope's context, so connected and connectDeferred are read and written there. attach must run
 * before the first withConnection or callback, because both lateinit fields are used without
 * checks.
 */
package app.billing.queue

import androidx.annotation.UiThread
import app.billing.queue.BillingConnector.ConnectionListener
import app.billing.queue.BillingConnector.ConnectionProvider
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BillingConnectorImpl(private val scope: CoroutineScope) : BillingConnector {

    private lateinit var connectionProvider: ConnectionProvider
    private lateinit var listener: ConnectionListener
    private var connected = false
    /**
     * Pending connect shared by every caller that arrives while disconnected. It is null when no
     * connect is in flight, so only the first waiter calls connect.
     */
    private var connectDeferred: CompletableDeferred<Unit>? = null

    private val callbacks = object : BillingStateListener {

        override fun onConnected() {
            scope.launch {
                // Only a false-to-true change notifies the listener, so repeated onConnected calls
                // report once.
                if (!connected) {
                    listener.onConnectionChanged(true)
                }
                connected = true
                connectDeferred?.complete(Unit)
                connectDeferred = null
            }
        }

        override fun onDisconnected() {
            scope.launch {
                if (connected) {
                    listener.onConnectionChanged(false)
                }
                connected = false
                // Callers waiting on a pending connect fail with ServiceDisconnectedException
                // instead of staying suspended.
                connectDeferred?.completeExceptionally(BillingConnector.ServiceDisconnectedException())
                connectDeferred = null
            }
        }
    }

    override suspend fun <T> withConnection(@UiThread block: suspend () -> T): T = withContext(scope.coroutineContext) {

        if (!connected) {
            val connectDeferred = connectDeferred
            if (connectDeferred != null) {
                connectDeferred.await()
            } else {
                val newConnectDeferred = CompletableDeferred<Unit>()
                this@BillingConnectorImpl.connectDeferred = newConnectDeferred
                connectionProvider.connect(callbacks)
                newConnectDeferred.await()
            }
        }

        block.invoke()
    }

    override fun attach(connectionProvider: ConnectionProvider, listener: ConnectionListener) {
        this.connectionProvider = connectionProvider
        this.listener = listener
    }
}
