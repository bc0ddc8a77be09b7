/*
 * Keeps a single payload in SharedPreferences, tagged with the id of the product it belongs to, so
 * saving for another product overwrites the previous pair. Each method is @Synchronized on the
 * instance, so the id check and the edit cannot interleave with another call on the same store.
 */
package app.billing.purchase

import android.content.SharedPreferences
import androidx.core.content.edit

private const val PREF_KEY_PRODUCT_ID = "BillingPreferences.productId"
private const val PREF_KEY_PAYLOAD = "BillingPreferences.payload"

internal class SharedPreferencesPurchaseStore(private val prefs: SharedPreferences) :
    PurchaseStateStore {

    @Synchronized
    override fun loadPayload(productId: String): String? {
        // Example: after savePayload("a", p), loadPayload("b") returns null and clearPayload("b")
        // leaves p in place.
        if (prefs.getString(PREF_KEY_PRODUCT_ID, null) != productId) {
            // stored payload belongs to another product
            return null
        }

        return prefs.getString(PREF_KEY_PAYLOAD, null)
    }

    @Synchronized
    override fun savePayload(productId: String, payload: String?) {
        prefs.edit {
            putString(PREF_KEY_PRODUCT_ID, productId)
            // Passing a null payload to putString removes the key, so a later load for the same
            // product returns null.
            putString(PREF_KEY_PAYLOAD, payload)
        }
    }

    @Synchronized
    override fun clearPayload(productId: String) {
        if (prefs.getString(PREF_KEY_PRODUCT_ID, null) != productId) {
            return
        }
        prefs.edit {
            remove(PREF_KEY_PRODUCT_ID)
            remove(PREF_KEY_PAYLOAD)
        }
    }
}
