/*
 * Holds at most one payload in SharedPreferences, tagged with the product id it belongs to, so a
 * read or clear for any other id returns null or does nothing. Each method is synchronized on the
 * instance, and saving overwrites both keys in one edit committed with apply.
 */
package app.billing.queue

import android.content.SharedPreferences

class SharedPreferencesPurchaseStore(private val prefs: SharedPreferences) : PurchaseStore {

    @Synchronized
    override fun getPayload(productId: String): String? {
        val storedId = prefs.getString(PRODUCT_ID, null)
        // Example: after savePayload("a", "x"), getPayload("b") returns null while getPayload("a")
        // returns "x".
        if (storedId != productId) return null
        return prefs.getString(PAYLOAD, null)
    }

    @Synchronized
    override fun savePayload(productId: String, payload: String?) {
        with(prefs.edit()) {
            putString(PRODUCT_ID, productId)
            putString(PAYLOAD, payload)
            apply()
        }
    }

    @Synchronized
    override fun clearPayload(productId: String) {
        val storedId = prefs.getString(PRODUCT_ID, null)
        if (storedId != productId) return
        with(prefs.edit()) {
            remove(PRODUCT_ID)
            remove(PAYLOAD)
            apply()
        }
    }

    private companion object {

        private const val PRODUCT_ID = "BillingPreferences.productId"
        private const val PAYLOAD = "BillingPreferences.payload"
    }
}
