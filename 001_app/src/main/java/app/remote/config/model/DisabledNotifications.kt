/*
 * Four notification-disabling modes: None, All, Backend and Local.
 */
package app.remote.config.model

enum class DisabledNotifications {
    None,
    All,
    Backend,
    Local,
}
