/*
 * Tells whether push is enabled and gives the push token, which may be null.
 */
package app.environment2

interface PushNotifications {
    fun isPushEnabled(): Boolean
    fun getPushToken(): String?
}
