/*
 * Callback pair for the billing connection becoming connected or disconnected.
 */
package app.billing.queue

interface BillingStateListener {

    fun onConnected()

    fun onDisconnected()
}
