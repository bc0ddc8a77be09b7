/*
 * Synchronous facade over a UserSupport: availability and pending-message checks, plus opening the
 * support center or pending dialog. A UserSupport can be passed in directly, or the secondary
 * constructor wraps a UserSupportController in ControllerUserSupport.
 */
package com.ixtenix.engine.usersupport

import app.logging2.ErrorReporting
import app.usersupport.UserSupport
import app.support.ControllerUserSupport
import app.support.UserSupportController
import app.lib.util.coroutines.runBlockingOrNull
import com.ixtenix.engine.messaging.EngineMessenger

class UserSupportBinding(
    val messenger: EngineMessenger,
    private val userSupport: UserSupport
) : UserSupport.Listener, UserSupportController.Listener {

    constructor(messenger: EngineMessenger, controller: UserSupportController) :
        this(messenger, ControllerUserSupport(controller))

    fun isAvailable(): Boolean {
        // Blocks the calling thread on the suspending check; only an explicit true counts, so a
        // null result from runBlockingOrNull reads as unavailable.
        return runBlockingOrNull { userSupport.isAvailable() } == true
    }

    fun isMessagePending(): Boolean {
        return userSupport.isPendingMessage()
    }

    fun showCenter() {
        ErrorReporting.logBreadcrumb("UserSupportBinding", "showCenter")
        userSupport.showCenter()
    }

    fun showPendingMessage() {
        ErrorReporting.logBreadcrumb("UserSupportBinding", "showPendingMessage")
        userSupport.showDialog()
    }

}
