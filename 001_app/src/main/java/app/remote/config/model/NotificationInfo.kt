package app.remote.config.model

/**
 * The user support section: the support URL, the contact form URL and whether a message waits.
 */
data class NotificationInfo(
    val url: String?,
    val webUrl: String?,
    val shouldShowPendingMessage: Boolean,
)
