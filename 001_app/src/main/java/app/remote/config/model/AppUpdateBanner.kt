/*
 * Holds three nullable strings, title, action and url; each may be absent.
 */
package app.remote.config.model

data class AppUpdateBanner(
    val title: String?,
    val action: String?,
    val url: String?,
)
