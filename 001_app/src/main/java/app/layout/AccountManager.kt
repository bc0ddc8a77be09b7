/*
 * Exposes the current account id, which may be null when absent.
 */
package app.layout

interface AccountManager {
    fun getAccountId(): String?
}
