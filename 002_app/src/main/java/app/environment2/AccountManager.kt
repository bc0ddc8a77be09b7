/*
 * Declares how to get the current account's identifier as a string.
 */
package app.environment2

interface AccountManager {
    fun getAccountId(): String
}
