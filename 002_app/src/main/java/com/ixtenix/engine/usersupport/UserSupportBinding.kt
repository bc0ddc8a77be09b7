package com.ixtenix.engine.usersupport

import app.logging2.Log2
import app.usersupport.UserSupport
import app.lib.util.coroutines.runBlockingOrNull
import com.ixtenix.engine.messaging.EngineMessenger

class UserSupportBinding(
    private val engineMessenger: EngineMessenger,
    private val userSupport: UserSupport
) : UserSupport.Listener {

    fun isAvailable(): Boolean {
        // A null result from runBlockingOrNull counts as unavailable, the same as false.
        return runBlockingOrNull { userSupport.isAvailable() } == true
    }

    fun isMessagePending(): Boolean {
        return userSupport.isPendingMessage()
    }

    fun showCenter() {
        Log2.logBreadcrumb("UserSupportBinding", "showCenter")
        userSupport.showCenter()
    }

    fun showPendingMessage() {
        Log2.logBreadcrumb("UserSupportBinding", "showPendingMessage")
        userSupport.showDialog()
    }

}
