/*
 * Computes once whether the vending package carries a signature with the expected hash, and caches
 * the answer in playStoreInstalled. Cached calls skip the lock. The synchronized block rechecks
 * the cache, so concurrent first calls compute it only once.
 */
package app.signing

import android.content.Context

object PlayStoreChecker {

    // Expected signature hash of the Play Store package
    private const val KEY_MAPPING = "38918a453d07199354f8b19af05ec6562ced5788"

    var playStoreInstalled: Boolean? = null

    fun isPlayStoreInstalled(context: Context): Boolean {
        playStoreInstalled?.let {
            return it
        }
        synchronized(this) {
            return playStoreInstalled ?: run {
                val vendingSignatures = SignatureUtils.getSignatureHashes(context, "com.android.vending")
                // Any one matching hash is enough; an empty signature list gives false.
                val googlePlayStoreInstalled = vendingSignatures.any { it == KEY_MAPPING }
                playStoreInstalled = googlePlayStoreInstalled
                return googlePlayStoreInstalled
            }
        }
    }
}
