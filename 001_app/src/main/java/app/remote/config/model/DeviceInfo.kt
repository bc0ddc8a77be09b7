/*
 * Pairs optional display obstructions with a required DisabledNotifications mode, and toString
 * prints both.
 */
package app.remote.config.model

data class DeviceInfo(
    val displayObstructions: DisplayObstructions?,
    val disabledNotifications: DisabledNotifications,
) {
    override fun toString(): String =
        "DeviceInfo(displayObstructions=$displayObstructions, disabledNotifications=$disabledNotifications)"
}
