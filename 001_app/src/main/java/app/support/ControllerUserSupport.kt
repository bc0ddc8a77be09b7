package app.support

import app.usersupport.UserSupport
import kotlinx.coroutines.runBlocking

/**
 * The support controller seen as UserSupport, so the engine's UserSupportBinding can drive it:
 * the center is the FAQ, the dialog is the conversation.
 */
class ControllerUserSupport(private val controller: UserSupportController) : UserSupport {

    override fun setListener(listener: UserSupport.Listener) {
        controller.setListener(listener as UserSupportController.Listener)
    }

    override suspend fun isAvailable(): Boolean = controller.isEnabled()

    override fun showDialog() = controller.openConversation()

    override fun showCenter() = controller.openFaq()

    override fun isPendingMessage(): Boolean = runBlocking { controller.hasPendingMessage() }
}
