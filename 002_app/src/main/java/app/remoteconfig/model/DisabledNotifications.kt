/*
 * The four notification-disabling modes that DeviceInfo carries: None, All, Backend and Local.
 */
package app.remoteconfig.model

enum class DisabledNotifications {
    None, All, Backend, Local
}
