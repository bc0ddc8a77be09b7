package app.support

import app.usersupport.UserSupport

/**
 * The support controller seen as UserSupport, so the engine's UserSupportBinding can drive it, as
 * the 002 UserSupportImpl does: the center is the conversation (web view), the dialog is the FAQ
 * dialog; available means the session has a support URL, pending is the stored flag.
 */
class ControllerUserSupport(private val controller: UserSupportController) : UserSupport {

    override fun setListener(listener: UserSupport.Listener) {
        controller.setListener(listener as UserSupportController.Listener)
    }

    override suspend fun isAvailable(): Boolean = controller.hasPendingMessage()

    override fun showDialog() = controller.openFaq()

    override fun showCenter() = controller.openConversation()

    override fun isPendingMessage(): Boolean = controller.isEnabled()
}
