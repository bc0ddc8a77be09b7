/*
 * Backs the storage contract with the injected preferences and builds support URLs by appending
 * the common query parameters and the service base URL.
 */
package app.usersupport.storage

import android.content.SharedPreferences
import android.net.Uri
import androidx.core.content.edit
import app.analytics.factory.ServiceProvider
import app.signature.SignatureType

class UserSupportStorageImpl(private val networkUtils: ServiceProvider, private val sharedPreferences: SharedPreferences): UserSupportStorage {

    override fun getShouldShowPendingMessage(): Boolean {
        // The key string equals the interface's new key, so a value copied by the migration is
        // read here. An absent key yields false.
        return sharedPreferences.getBoolean(KEY_SHOULD_SHOW_PENDING_MESSAGE, false)
    }

    override suspend fun appendCommonParams(url: String): String {
        // buildUpon keeps the existing path and query, and parameters are appended. A key already
        // present in url therefore appears twice.
        val parsedUrl = Uri.parse(url).buildUpon()

        for ((param, value) in networkUtils.commonQueryParams!!.getCommonParams(SignatureType.UserSupportSignatureType)) {
            // Each value is converted with toString before it is encoded into the query.
            parsedUrl.appendQueryParameter(param, value.toString())
        }
        parsedUrl.appendQueryParameter(EXTRA_PARAM_INFLUENCER_BAD_HONORIUS, networkUtils.serviceDiscovery!!.getBaseUrl())

        return parsedUrl.build().toString()
    }

    override fun setShouldShowPendingMessage(shouldShow: Boolean) {
        // The core-ktx edit applies asynchronously by default, so the write is not on disk when
        // this returns.
        sharedPreferences.edit { putBoolean(KEY_SHOULD_SHOW_PENDING_MESSAGE, shouldShow) }
    }

    private companion object {
        private const val EXTRA_PARAM_INFLUENCER_BAD_HONORIUS = "bH"

        private const val KEY_SHOULD_SHOW_PENDING_MESSAGE = "shouldShowPendingMessage"
    }
}
