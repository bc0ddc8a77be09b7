/*
 * Two-way outcome callback for a purchase: verified or failed.
 */
package app.billing.purchase

internal interface PurchaseCallback {

    fun onVerified()

    fun onFailed()
}
