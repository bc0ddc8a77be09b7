package app.debug.ui

/**
 * Wrapper around [T] holding whether it is active and visible.
 */
data class SettingItem<T>(val item: T, var active: Boolean, var visible: Boolean = true)
