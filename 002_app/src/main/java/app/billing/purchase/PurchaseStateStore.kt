package app.billing.purchase

/**
 * Per-product payload storage; loadPayload returns null when nothing is stored for that product.
 */
internal interface PurchaseStateStore {
    /**
     * Loads a payload for a given product identifier.
     */
    fun loadPayload(productId: String): String?

    /**
     * Stores payload for the given product.
     *
     * @param productId unique identifier for product
     * @param payload payload to store
     */
    fun savePayload(productId: String, payload: String?)

    /**
     * Remove payload for the given product.
     *
     * @param productId unique identifier for product
     */
    fun clearPayload(productId: String)
}
