/*
 * AccountManager implementation that reports no account: accountId always returns null.
 */
package felis.compat

import app.environment2.AccountManager

class NullStringProvider : AccountManager {
    override val accountId: String?
        get() = null
}
