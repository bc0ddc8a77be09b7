/*
 * Declares the user support operations: availability, dialog, support center, and pending-message
 * state.
 */
package app.usersupport

interface UserSupport {
    interface Listener

    fun setListener(listener: UserSupport.Listener)

    suspend fun isAvailable(): Boolean

    fun showDialog()

    fun showCenter()

    fun isPendingMessage(): Boolean
}
