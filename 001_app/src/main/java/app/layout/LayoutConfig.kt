/*
 * Groups the country, account, push and display obstruction services into one holder.
 */
package app.layout

class LayoutConfig(
    val countryManager: CountryManager,
    val accountManager: AccountManager,
    val pushNotifications: PushNotifications,
    val displayObstructions: DisplayObstructions,
)
