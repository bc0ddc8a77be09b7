package app.remote.config.model

/**
 * An external app named by the config, by package name.
 */
data class ItemInfo(val id: String)
