/*
 * Stores the pending-message flag in SharedPreferences and builds the support URL by appending
 * signed common query parameters and an SDK id.
 */
package app.usersupport.data

import android.content.SharedPreferences
import android.net.Uri
import app.signature.SignatureType
import app.core.NetworkUtils

class UserSupportRepositoryImpl(private val networkUtils: NetworkUtils,
                                private val preferences: SharedPreferences) : UserSupportRepository {

    companion object {
        private const val KEY_SHOW_PENDING = "shouldShowPendingMessage"
    }

    /**
     * Returns false when the flag has never been stored.
     */
    override fun shouldShowPending(): Boolean = preferences.getBoolean(KEY_SHOW_PENDING, false)

    /**
     * Existing query parameters in the URL are kept, and new ones are added after them: first each
     * common parameter, then bH. For example, with common params {a=1}, "help?x=2" becomes
     * "help?x=2&a=1&bH=" followed by the SDK id.
     */
    override suspend fun getDestinationUrl(url: String): String {
        val urlBuilder = Uri.parse(url).buildUpon()

        val commonQueryParamsProvider = networkUtils.commonQueryParamsProvider
        val params = commonQueryParamsProvider.getCommonParams(SignatureType.UserSupportSignatureType)

        params.forEach {
            urlBuilder.appendQueryParameter(it.key, it.value.toString())
        }

        urlBuilder.appendQueryParameter("bH", networkUtils.sdkInfo.sdkId)
        return urlBuilder.build().toString()
    }

    override fun setShouldShowPending(value: Boolean) {
        // apply updates the in-memory value at once and writes to disk asynchronously.
        preferences.edit().putBoolean(KEY_SHOW_PENDING, value).apply()
    }

}
