/*
 * Reports whether the current country is allowed, and gives its name, display name and code.
 */
package app.environment2

interface CountryManager {
    fun isCountryAllowed(): Boolean
    fun getCountryName(): String
    fun getCountryDisplayName(): String
    fun getCountryCode(): String
}
