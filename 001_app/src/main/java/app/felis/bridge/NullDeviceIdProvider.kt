/*
 * Account provider that always reports no account id.
 */
package app.felis.bridge

import app.layout.AccountManager

class NullDeviceIdProvider : AccountManager {
    override fun getAccountId(): String? = null
}
