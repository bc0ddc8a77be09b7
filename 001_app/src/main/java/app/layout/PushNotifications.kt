/*
 * Reports whether push is enabled and gives its token, possibly null.
 */
package app.layout

interface PushNotifications {
    fun isEnabled(): Boolean
    fun getToken(): String?
}
