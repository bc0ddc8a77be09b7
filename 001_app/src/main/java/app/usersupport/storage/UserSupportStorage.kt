/*
 * Declares the pending-message flag accessors and the URL parameter appending, plus the old and
 * new key names that the migration uses.
 */
package app.usersupport.storage

interface UserSupportStorage {

    fun getShouldShowPendingMessage(): Boolean

    fun setShouldShowPendingMessage(shouldShow: Boolean)

    suspend fun appendCommonParams(url: String): String

    companion object {
        const val KEY_APP2_SHOULD_SHOW_PENDING_MESSAGE = "shouldShowUserSupportPendingMessage"
        const val KEY_SHOULD_SHOW_PENDING_MESSAGE = "shouldShowPendingMessage"
    }
}
