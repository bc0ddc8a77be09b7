/*
 * Contract for the stored pending-message flag and for building the destination URL.
 */
package app.usersupport.data

interface UserSupportRepository {
    fun shouldShowPending(): Boolean
    suspend fun getDestinationUrl(url: String): String
    fun setShouldShowPending(value: Boolean)
}
