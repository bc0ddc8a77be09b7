package app.remote.config.model

/**
 * The video gallery section: its URL, null when the config has none.
 */
data class ConfigEntry(val value: String?)
