/*
 * Contract for running work only after a billing connection is up, plus the callback types used to
 * start a connection and to report its changes.
 */
package app.billing.queue

import androidx.annotation.UiThread

interface BillingConnector {

    suspend fun <T> withConnection(@UiThread block: suspend () -> T): T
    fun attach(connectionProvider: ConnectionProvider, listener: ConnectionListener)

    interface ConnectionProvider {
        fun connect(listener: BillingStateListener)
    }

    interface ConnectionListener {
        fun onConnectionChanged(connected: Boolean)
    }

    class ServiceDisconnectedException : Exception("Service disconnected")
}
