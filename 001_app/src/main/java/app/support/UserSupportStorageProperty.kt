package app.support

import app.usersupport.storage.UserSupportStorage

/**
 * The stored pending-message flag read and written as a property, as the controller uses it.
 */
internal var UserSupportStorage.shouldShowPendingMessage: Boolean
    get() = getShouldShowPendingMessage()
    set(value) = setShouldShowPendingMessage(value)
