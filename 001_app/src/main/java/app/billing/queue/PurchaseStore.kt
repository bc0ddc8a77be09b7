/*
 * Stores an optional payload string associated with a product id.
 */
package app.billing.queue

interface PurchaseStore {

    fun getPayload(productId: String): String?

    fun savePayload(productId: String, payload: String?)

    fun clearPayload(productId: String)
}
