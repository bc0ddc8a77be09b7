/*
 * Marks the connection down and fails any waiting connect(). The deferred is then cleared, so the
 * next request starts a new attempt.
 */
package app.billing.purchase

class ServiceDisconnectedHandler(private val connection: ServiceConnectionImpl) {
    fun run() {
        connection.setConnected(false)
        connection.connectDeferred?.completeExceptionally(BillingServiceConnector.ServiceDisconnectedException())
        connection.connectDeferred = null
    }

}
