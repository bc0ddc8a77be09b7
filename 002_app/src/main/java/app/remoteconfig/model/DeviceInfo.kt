/*
 * Device section pairing optional display obstructions with a required notification-disabling
 * mode.
 */
package app.remoteconfig.model

data class DeviceInfo(
    val displayObstructions: DisplayObstructions?,
    val disabledNotifications: DisabledNotifications
)
