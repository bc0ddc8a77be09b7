/*
 * Marks the connection live, wakes the coroutines awaiting connect(), then drops the used
 * deferred.
 */
package app.billing.purchase

class ServiceConnectedHandler(private val connection: ServiceConnectionImpl) {
    fun run() {
        connection.setConnected(true)
        connection.connectDeferred?.complete(Unit)
        connection.connectDeferred = null
    }

}
