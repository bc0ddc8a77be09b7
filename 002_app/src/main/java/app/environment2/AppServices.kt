/*
 * Bundles the four environment services into one object so they can be passed around together.
 */
package app.environment2

class AppServices(
    val countryManager: CountryManager,
    val accountManager: AccountManager,
    val pushNotifications: PushNotifications,
    val displayObstructions: DisplayObstructions,
)
