/*
 * Defines user support actions: opening the conversation or FAQ, checking for pending messages,
 * and registering a listener.
 */
package app.support

interface UserSupportController {

    fun openConversation()

    fun setListener(listener: Listener)

    suspend fun hasPendingMessage(): Boolean

    fun openFaq()

    fun isEnabled(): Boolean

    interface Listener
}
