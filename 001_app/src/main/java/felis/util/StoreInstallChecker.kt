/*
 * Checks whether com.android.vending is signed with one fixed hash, then returns the cached answer
 * for the rest of the process.
 */
package felis.util

import android.content.Context
import app.signing.SignatureUtils

object StoreInstallChecker {
    private var cachedResult: Boolean? = null

    fun isPlayStoreInstalled(context: Context): Boolean =
        cachedResult ?: synchronized(this) {
                cachedResult ?: (SignatureUtils.getSignatureHashes(context, "com.android.vending").find {
                    it == "38918a453d07199354f8b19af05ec6562ced5788"
                } != null)
                    .also { cachedResult = it }
            }
}
