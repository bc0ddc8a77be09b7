/*
 * Contract for reaching the billing service: connect registers one listener for purchase callbacks
 * and one for connection state, and executeRequest runs a suspending block and returns its value.
 */
package app.billing.purchase

import androidx.annotation.UiThread

internal interface BillingServiceConnector {

    /**
     * Connect to the billing service.
     */
    fun connect(
        resultListener: BillingResultListener,
        stateListener: ConnectionStateListener
    )

    interface BillingResultListener {

        fun onBillingResult(callback: PurchaseCallback)
    }

    interface ConnectionStateListener {

        fun onConnected(connected: Boolean)
    }

    suspend fun <T> executeRequest(@UiThread block: suspend () -> T): T

    class ServiceDisconnectedException : Exception("Service disconnected")
}
